package com.android.objects;

/**
 * A wallpaper to download and what to do with it once it is saved.
 */
public class MyQueue {

    public ImageData photo;
    public boolean isShare;
    public boolean setAsWallpaper;
}
