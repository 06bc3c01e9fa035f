/*
 * Stand-in for LoopView (com.weigan.loopview, a wheel picker not served by the registries), with
 * the members this app calls: it draws its items one row each around the selected one, scrolls
 * between them when dragged (snapping to the nearest row on release) and reports the selected one.
 * Without setNotLoop() the wheel wraps around from the last item to the first.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    /** How far the wheel is dragged from the selected row, in pixels. */
    private float offset;
    private float downY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        selected = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setInitPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (rowHeight() * VISIBLE_ROWS));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging down brings the earlier items up to the middle
                selected = position(selected - Math.round(offset / rowHeight()));
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The item at that row: wrapped while looping, else held at the ends. */
    private int position(int row) {
        if (items.isEmpty()) return 0;
        if (loop) return ((row % items.size()) + items.size()) % items.size();
        return Math.max(0, Math.min(items.size() - 1, row));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f + offset;
        for (int row = -VISIBLE_ROWS; row <= VISIBLE_ROWS; row++) {
            int index = selected + row;
            if (!loop && (index < 0 || index >= items.size()) || items.isEmpty()) continue;
            String text = items.get(position(index));
            float y = center + row * rowHeight();
            paint.setColor(row == 0 && offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y + paint.getTextSize() / 3, paint);
        }
    }
}
