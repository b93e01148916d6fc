/*
 * Formats byte counts for display by dividing by 1024 until the value drops below 1024 or reaches
 * GB. For example, 1048576 gives "1.00MB", and a negative size stays in bytes.
 */
package com.chaoxing.reader.note;

import java.util.Locale;

public class FileManager {
	/** E.g. 1536 gives "1.50KB". */
	public static String formatFileSize(long size) {
		String[] units = {"B", "KB", "MB", "GB"};
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal separator a dot whatever the device locale.
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}
