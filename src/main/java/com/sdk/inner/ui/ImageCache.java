package com.sdk.inner.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The SDK's images, loaded once at init, and the layout mode of the screen they are shown on
 * (0 landscape, 1 portrait).
 */
public class ImageCache {
    private static HashMap<String, Bitmap> images = new HashMap<>();
    public static int layoutMode = 0;

    public static void setImages(HashMap<String, Bitmap> map) {
        images = map;
    }

    public static HashMap<String, Bitmap> getCache() {
        return images;
    }
}
