/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): a shared picture's address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
