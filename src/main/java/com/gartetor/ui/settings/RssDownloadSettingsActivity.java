/*
 * Adds nothing, so it shows RssDownloadActivity's placeholder text under its own title.
 */
package com.gartetor.ui.settings;

public class RssDownloadSettingsActivity extends RssDownloadActivity {
}
