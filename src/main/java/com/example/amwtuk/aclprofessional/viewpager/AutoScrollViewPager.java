/*
 * Drives paging from a main-looper Handler: each message advances one page and then posts the next
 * one after interval. Every post first clears pending messages, so at most one is queued. Touch
 * handling pauses this loop on a press and restarts it on release. In cycle border mode, a swipe
 * past either end becomes a jump to the other end. Settings are read each time they are used, so a
 * setter takes effect on the next tick or touch.
 */
package com.example.amwtuk.aclprofessional.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that turns to its next page by itself, every interval, between startAutoScroll()
 * and stopAutoScroll().
 */
public class AutoScrollViewPager extends ViewPager {
    //在第一页向右滑或在最后一页向左滑时, 转到另一端
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    /**
     * Milliseconds between pages. It is read each time a message is posted, so a change applies
     * from the next post.
     */
    private long interval = 1500;
    private int slideBorderMode = 0;
    private boolean isCycle = true;
    private boolean isBorderAnimation = true;
    private boolean isStopScrollWhenTouch = true;
    private boolean isAutoScroll = false;
    /**
     * Records that a press, not a caller, stopped the scrolling, so only the release of that press
     * restarts it.
     */
    private boolean isStopByTouch = false;
    private float downX;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scrollOnce();
            sendScrollMessage();
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(0);
    }

    private void sendScrollMessage() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            setCurrentItem(next, true);
        } else if (isCycle) {
            setCurrentItem(0, isBorderAnimation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (isStopScrollWhenTouch) {
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (action == MotionEvent.ACTION_UP && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (action == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                int last = getAdapter().getCount() - 1;
                // A rightward drag longer than the touch slop on page 0 jumps to the last page.
                // The event is consumed so the pager does not also handle the release. For
                // example, with a slop of 16 and dx of 40, the jump happens.
                if (getCurrentItem() == 0 && dx > slop) {
                    setCurrentItem(last, isBorderAnimation);
                    return true;
                } else if (getCurrentItem() == last && dx < -slop) {
                    setCurrentItem(0, isBorderAnimation);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    public void setStopScrollWhenTouch(boolean isStopScrollWhenTouch) {
        this.isStopScrollWhenTouch = isStopScrollWhenTouch;
    }
}
