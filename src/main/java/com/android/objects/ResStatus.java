package com.android.objects;

/**
 * The status every JSON reply of the server carries.
 */
public class ResStatus {

    public int statuscode;
}
