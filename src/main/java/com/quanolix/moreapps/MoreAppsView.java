/*
 * Holds an app name and icon bitmap, set once in the constructor, which MoreAppsAdapter reads to
 * fill each list row.
 */
package com.quanolix.moreapps;

import android.graphics.Bitmap;

/**
 * Used to store individual App Cards information
 */
public class MoreAppsView {

    private String appName;
    private Bitmap image;

    public MoreAppsView(String line1, Bitmap image){
        this.appName = line1;
        this.image = image;
    }
    public String getAppName() {
        return appName;
    }
    public Bitmap getBitmapImg() {
        return image;
    }
}
