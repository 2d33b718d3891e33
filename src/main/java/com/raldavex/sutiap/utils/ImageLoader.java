/*
 * Keeps the context it is given and has no other state or methods.
 */
package com.raldavex.sutiap.utils;

import android.content.Context;

/**
 * Held by MainActivity for image loading; the screens decode their Base64 images themselves.
 */
public class ImageLoader {

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
