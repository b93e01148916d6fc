/*
 * An empty class with no fields or methods.
 */
package com.gartetor.document;

public class RssNewsDetailInfo {
}
