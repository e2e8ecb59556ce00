package com.android.objects;

/**
 * A wallpaper: its server id and file name, and where a downloaded copy lies.
 */
public class ImageData {

    public String id;
    public String file;
    public String sdcardPath;
    public long lastModified;
}
