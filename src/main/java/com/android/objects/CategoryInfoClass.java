package com.android.objects;

import java.util.ArrayList;

/**
 * A how-to-draw category: its server name ("level-title"), the title and level worked out from it,
 * and its step images.
 */
public class CategoryInfoClass {

    public String name;
    public String category;
    public String type;
    public Steps steps;

    public static class Steps {
        public String thumb_image;
        public ArrayList<String> images = new ArrayList<String>();
    }
}
