/*
 * List footer holding one centered image that stays hidden until setNoDataMore is called.
 */
package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * <p>描述：列表底部：没有更多数据时显示一张图</p>
 */
public class CommonFooter extends FrameLayout {

    private final ImageView noDataView;

    public CommonFooter(Context context) {
        this(context, null);
    }

    public CommonFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataView = new ImageView(context);
        noDataView.setVisibility(GONE);
        // The image sits centered at its own size inside the frame.
        addView(noDataView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNoDataMore(int drawableRes) {
        // reset hides the image but keeps it, so the next setNoDataMore call replaces it and shows
        // it again.
        noDataView.setImageResource(drawableRes);
        noDataView.setVisibility(VISIBLE);
    }

    public void reset() {
        noDataView.setVisibility(GONE);
    }
}
