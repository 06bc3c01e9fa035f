/*
 * Stand-in for Baidu's ad SDK banner view (an ad service, not rebuilt): an empty view that shows
 * nothing, loads nothing and reports no event to its listener.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
