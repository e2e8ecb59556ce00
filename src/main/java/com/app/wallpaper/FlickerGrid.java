package com.app.wallpaper;

/**
 * The wallpaper grid opened when the app's own image server is off or failed: the grid of the
 * wallpapers saved on the device, which needs no server.
 */
public class FlickerGrid extends MyGalleryActivity {
}
