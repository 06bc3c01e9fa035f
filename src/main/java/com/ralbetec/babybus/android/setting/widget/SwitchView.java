/*
 * Draws an on/off switch as a rounded track with a circular thumb, reading the opened flag each
 * time onDraw runs. A click never flips opened by itself: it only asks the listener for the
 * opposite state. The picture changes only when toggleSwitch or setOpened is called.
 */
package com.ralbetec.babybus.android.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击时只通知监听者要打开或关闭，由监听者调用 toggleSwitch 改变显示
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private SwitchStateListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click has no effect at all, not even on the picture.
                if (listener == null) {
                    return;
                }
                // The request is always the opposite of the current state: an opened switch asks
                // toggleToOff, and a closed one asks toggleToOn.
                if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    /** 显示为打开或关闭 */
    public void toggleSwitch(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /**
     * Same effect as toggleSwitch. Neither method calls the listener, so setting the state from
     * code triggers no callback.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height. For a 60×30 px view it is 15, so the track has fully
        // round ends, and the thumb has radius 15 × 0.8 = 12, centred at x 45 when opened and x 15
        // when closed.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        // One track colour is used when opened and another when closed. The thumb is always white.
        paint.setColor(opened ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    public interface SwitchStateListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
