package com.android.objects;

import java.util.ArrayList;

/**
 * One page of the online wallpaper list.
 */
public class Category {

    public int statuscode;
    public int total_count;
    public ArrayList<ImageData> imageData = new ArrayList<ImageData>();
}
