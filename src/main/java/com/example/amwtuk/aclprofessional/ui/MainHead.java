/*
 * Each frame draws the text at a horizontal offset, lowers that offset by speed, and invalidates
 * from inside onDraw, so the animation runs for as long as the view keeps being drawn. Callers set
 * the text, the re-entry point and the starting offset through setters.
 */
package com.example.amwtuk.aclprofessional.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line of text that runs from right to left across its width, again and again.
 */
public class MainHead extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int scrollWidth;
    private float currentPosition;
    private int speed = 1;

    public MainHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the text vertically. Ascent is negative, so height 100, ascent -37 and descent
        // 10 give (100 + 37 - 10) / 2 = 63.5 as the baseline.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(text, currentPosition, y, paint);
        //每画一次左移speed, 整行移出后从右边scrollWidth处再进来
        currentPosition -= speed;
        if (currentPosition < -paint.measureText(text)) {
            currentPosition = scrollWidth;
        }
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
