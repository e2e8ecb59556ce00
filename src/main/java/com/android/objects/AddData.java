package com.android.objects;

/**
 * One cross-promoted app of the settings reply: its store package, name and tile image.
 */
public class AddData {

    public String package_name;
    public String name;
    public String image;
}
