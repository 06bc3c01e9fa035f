/*
 * Shows custom toasts built from a TextView with a tinted background drawable and keeps one Toast
 * in a static field. Each call reuses that Toast by setting a new view, duration and position, so
 * cancelToast dismisses whichever message was last shown through it. The Toast is created with the
 * application context, so the static field does not hold on to the caller's Activity.
 */
package com.ralbetec.babybus.core.service.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.service.R;

public class ToastHelper {

    private static Toast toast;

    public static void showToast(Context context, String content, int length, int color, int gravity, int xOffset, int yOffset) {

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(0XFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        // The cast on the next line requires common_toast to load as a GradientDrawable, or a
        // ClassCastException is thrown.
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_toast));
        ((GradientDrawable)textView.getBackground()).setColor(color);

        // Empty or null content returns before the shared Toast is created or shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }

        textView.setText(content);
        toast.setView(textView);
        toast.setDuration(length);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();

    }

    /**
     * Uses white text on the fixed colour, anchored to the bottom with a y offset from
     * DensityUtil.dp2px(context, 60f), and passes 2 as the duration.
     */
    public static void showDefaultToast(Context context, String content) {

        showToast(context, content, 2, 0X90008AFF, Gravity.BOTTOM, 0, DensityUtil.dp2px(context, 60f));

    }

    public static void cancelToast() {

        if (toast != null) {
            toast.cancel();
        }

    }

}
