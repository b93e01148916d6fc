/*
 * Checks FileManager.formatFileSize: 1024-based units, two decimals, and the largest unit that
 * keeps the value at 1 or more, so 1536 bytes gives 1.50KB.
 */
package com.chaoxing.reader.note;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileManagerTest {
	@Test
	public void formatsWithTwoDecimalsAndTheLargestUnit() {
		assertEquals("0.00B", FileManager.formatFileSize(0));
		assertEquals("1.50KB", FileManager.formatFileSize(1536));
		assertEquals("2.00MB", FileManager.formatFileSize(2L << 20));
		assertEquals("1.00GB", FileManager.formatFileSize(1L << 30));
	}
}
