/*
 * TabLayout that, when a visible ratio is set and tabs scroll, sizes every tab so that four fit
 * plus a fraction of the next, and lets ViewPager drag offsets move the indicator.
 */
package com.ralbetec.babybus.android.recommend.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页栏目的标签栏：可滚动时，最后一个可见的标签只露出 mLastTabVisibleRatio 的宽度，提示后面还有；
 * 指示条跟着 ViewPager 的拖动走。
 */
public class SlidingTabLayout extends TabLayout {

    /** 完整显示的标签数 */
    private static final int VISIBLE_TABS = 4;

    /**
     * Zero or less leaves TabLayout's own tab widths in place.
     */
    private float mLastTabVisibleRatio;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmLastTabVisibleRatio(float ratio) {
        mLastTabVisibleRatio = ratio;
        requestLayout();
    }

    public void redrawIndicator(int position, float positionOffset) {
        // Only moves the indicator and scroll position to match the drag.
        setScrollPosition(position, positionOffset, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLastTabVisibleRatio > 0 && getTabMode() == MODE_SCROLLABLE && getChildCount() > 0) {
            // For example, a width of 1080 and a ratio of 0.5 give 1080 / 4.5 = 240 px per tab.
            int tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / (VISIBLE_TABS + mLastTabVisibleRatio));
            // Child 0 is TabLayout's internal strip that holds the tab views.
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                tab.setMinimumWidth(tabWidth);
                tab.getLayoutParams().width = tabWidth;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
