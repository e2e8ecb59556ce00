package com.android.objects;

/**
 * A saved work on the storage.
 */
public class FrameData {

    public String sdcardPath;
    public long lastModified;
}
