/*
 * The category list is nested one level deep: statuscode sits beside categoryMainInfoClass, which
 * holds the CategoryInfoClass entries.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * The how-to-draw category list of the server.
 */
public class CategoryDataResponceClass {

    public int statuscode;
    public CategoryMainInfoClass categoryMainInfoClass;

    public static class CategoryMainInfoClass {
        public ArrayList<CategoryInfoClass> categoryInfoClasses = new ArrayList<CategoryInfoClass>();
    }
}
