/*
 * Creates the location and image folders under the app's cache directory and keeps them in static
 * fields. These fields are set only after createCacheDirs has run, and each call replaces them
 * with new File objects for the given context.
 */
package com.torsazo.car.core.util;

import android.content.Context;

import java.io.File;

public class CacheDirs {

    private final static String locationDirName = "TorsazoWatch" + File.separator + "location";
    private final static String imageDirName = "TorsazoWatch" + File.separator + "image";
    private final static String commonDirName = "TorsazoWatch" + File.separator + "common";

    private static File locationDir;
    private static File imageDir;

    public static void createCacheDirs(Context context) {
        locationDir = new File(context.getCacheDir(), locationDirName);
        if (!locationDir.exists()) {
            locationDir.mkdirs();
        }

        imageDir = new File(context.getCacheDir(), imageDirName);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

    }
}
