package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that offers vertical touch scrolls to a nested-scrolling parent both before and after
 * scrolling its own content.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper nestedHelper;
    private int lastTouchY;
    /**
     * Both arrays are reused on every move; index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total distance the parent has moved this view in the window during the current gesture. It
     * is reset on each ACTION_DOWN.
     */
    private int totalNestedOffset;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param dx the x distance
     * @param dy the y distance
     * @param consumed the consumed
     * @param offsetInWindow the offset in window
     * @return true, if successful
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param velocityX the velocityx
     * @param velocityY the velocityy
     * @return true, if successful
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param dxConsumed the dx consumed
     * @param dyConsumed the dy consumed
     * @param dxUnconsumed the dx unconsumed
     * @param dyUnconsumed the dy unconsumed
     * @param offsetInWindow the offset in window
     * @return true, if successful
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                              int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param velocityX the velocityx
     * @param velocityY the velocityy
     * @param consumed the consumed
     * @return true, if successful
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @return true, if a nested scrolling parent is present
     */
    @Override
    public boolean hasNestedScrollingParent() {
        // Type 0 is the touch (non-fling) nested scroll; start and stop use the same type.
        return nestedHelper.hasNestedScrollingParent(0);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @return true, if nested scrolling is enabled
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param axes the scroll axes
     * @return true, if successful
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes, 0);
    }

    /**
     * Delegate method for nested scrolling helper.
     */
    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll(0);
    }

    /**
     * Delegate method for nested scrolling helper.
     *
     * @param enabled whether nested scrolling is enabled
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;
        // The move branch passes this copy to the WebView, shifted as the event is and by the
        // offsets of this move.
        MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            totalNestedOffset = 0;
        }
        // y is read before the shift below, so deltaY uses raw coordinates while the WebView gets
        // coordinates corrected by the accumulated parent offset.
        int y = (int)event.getY();
        int deltaY;
        event.offsetLocation(0, totalNestedOffset);
        vtev.offsetLocation(0, totalNestedOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                retValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive value means the finger moved up. For example, lastTouchY 500 and y
                // 480 give deltaY 20.
                deltaY = lastTouchY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent's share is removed first. For example, if the parent consumes 12
                    // of 20, 8 remain for this view.
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    totalNestedOffset += scrollOffset[1];
                }
                int oldY = getScrollY();
                // The window offset is subtracted so that the view's own movement is not counted
                // as finger movement on the next event.
                lastTouchY = y - scrollOffset[1];
                // Scroll is clamped at 0. For example, oldY 5 and deltaY -8 give newScrollY 0,
                // leaving deltaY -3 to offer the parent as unconsumed.
                int newScrollY = Math.max(0, oldY + deltaY);
                deltaY -= newScrollY - oldY;
                if (dispatchNestedScroll(0, newScrollY - deltaY, 0, deltaY, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    totalNestedOffset += scrollOffset[1];
                }
                retValue = super.onTouchEvent(vtev);
                vtev.recycle();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any extra pointer, lift or cancel ends the nested scroll.
                stopNestedScroll();
                retValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                retValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                retValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                retValue = super.onTouchEvent(event);
                break;
        }
        return retValue;
    }
}
