/*
 * Decides whether a pull-to-refresh layout may start refreshing or loading more, by asking whether
 * the touched content can still scroll. The event-taking methods walk down nested ViewGroups. They
 * find the child under the touch point, shift a copy of the event into that child's coordinates
 * and recurse, so the innermost view under the finger decides. The single-view checks use
 * canScrollVertically, with a list or scrollY fallback below API 14.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 滚动工具类
 */

public class ScrollBoundaryUtil {
    /**
     * True when the view cannot scroll up; for a ViewGroup, the child under the touch gives the
     * answer instead, if there is one.
     */
    public static boolean canRefresh(View tagerView, MotionEvent ev) {
        boolean down = canScrollUp(tagerView);
        if (!down && tagerView instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) tagerView;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            // Walks children from last to first, so the child drawn on top wins where children
            // overlap.
            for (int i = childCount; i > 0; i--) {
                View child = viewGroup.getChildAt(i - 1);
                if (isTransformedTouchPointInView(viewGroup, child, ev.getX(), ev.getY(), point)) {
                    // A copy is offset, so the caller's event keeps its coordinates.
                    MotionEvent obtain = MotionEvent.obtain(ev);
                    obtain.offsetLocation(point.x, point.y);
                    return canRefresh(child, obtain);
                }
            }
        }
        return !down;
    }

    /**
     * True when the view cannot scroll down yet can scroll up, meaning its content is at the end.
     * Otherwise the touched child decides, and a view that cannot scroll at all gives false.
     */
    public static boolean canLoadmore(View tagerView, MotionEvent ev) {
        boolean up = false;
        if (!canScrollDown(tagerView) && canScrollUp(tagerView)) {
            up = true;
        } else if (tagerView instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) tagerView;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            // Unlike canRefresh, children are searched first to last.
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (isTransformedTouchPointInView(viewGroup, child, ev.getX(), ev.getY(), point)) {
                    MotionEvent obtain = MotionEvent.obtain(ev);
                    obtain.offsetLocation(point.x, point.y);
                    return canLoadmore(child, obtain);
                }
            }
        }
        return up;
    }

    public static boolean canScrollDown(View tagerView, MotionEvent ev) {
        // True if this view or the touched child, recursively, can scroll down.
        boolean up = canScrollDown(tagerView);
        if (!up && tagerView instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) tagerView;
            int childCount = viewGroup.getChildCount();
            PointF point = new PointF();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (isTransformedTouchPointInView(viewGroup, child, ev.getX(), ev.getY(), point)) {
                    MotionEvent obtain = MotionEvent.obtain(ev);
                    obtain.offsetLocation(point.x, point.y);
                    up = canScrollDown(child, obtain);
                    break;
                }
            }
        }
        return up;
    }

    //<editor-fold desc="检测View是否可以滚动">
    public static boolean canScrollUp(View view) {
        boolean ret = false;

        boolean aboveIceCreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (!aboveIceCreamSandwich) { //API 14之前
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // A list counts as scrolled when its first visible item is past position 0 or its
                // first child's top sits above the top padding.
                ret = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                ret = view.getScrollY() > 0;
            }
        } else {
            ret = view.canScrollVertically(-1);
        }
        return ret;
    }

    public static boolean canScrollDown(View view) {
        boolean ret = false;

        boolean aboveIceCreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (!aboveIceCreamSandwich) { //API 14之前
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                ret = absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1)
                        .getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                ret = view.getScrollY() < 0;
            }
        } else {
            // canScrollVertically(1) checks scrolling down; the -1 used in canScrollUp checks
            // scrolling up.
            ret = view.canScrollVertically(1);
        }
        return ret;
    }
    //</editor-fold>

    //<editor-fold desc="判断点在View内部">
    public static boolean pointInView(View view, float x, float y, float extraTouch) {
        float width = view.getWidth();
        float height = view.getHeight();
        // extraTouch widens the bounds on every side; coordinates are local to the view.
        return x >= -extraTouch && y >= -extraTouch && x < width + extraTouch && y < height + extraTouch;
    }
    public static boolean isTransformedTouchPointInView(ViewGroup parent, View child, float pointX, float pointY, PointF outOffset) {
        float[] point = {pointX, pointY};
        transformPointToViewLocal(parent, child, point);
        // Example: with parent scrollY 100 and child left 20 and top 50, touch (30, 80) becomes
        // local (10, 130), and the stored offset is (-20, 50).
        boolean isInChild = pointInView(child, point[0], point[1], 0);
        if (isInChild && outOffset != null) {
            outOffset.set(point[0] - pointX, point[1] - pointY);
        }
        return isInChild;
    }
    public static void transformPointToViewLocal(ViewGroup parent, View child, float[] point) {
        // Only parent scroll and child left and top are applied; child translation or scale is not
        // taken into account.
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
    }
    //</editor-fold>

}
