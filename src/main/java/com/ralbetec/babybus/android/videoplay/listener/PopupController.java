/*
 * Exposes a popup's PopupWindow and its dismissal; the nested listener receives the dismissed
 * window.
 */
package com.ralbetec.babybus.android.videoplay.listener;

import android.widget.PopupWindow;

public interface PopupController {
    PopupWindow getPopup();
    void dismiss();

    interface PopupListener {
        void onPopupDismiss(PopupWindow window);
    }
}
