// Stand-in for the support library's NestedScrollingChildHelper: finds the nested-scrolling
// parent and hands each step on through the framework's ViewParent nested-scrolling calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    private final View view;
    private ViewParent parent;
    private boolean enabled;
    private final int[] location = new int[2];

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            stopNestedScroll(0);
        }
        this.enabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return enabled;
    }

    /**
     * The type is ignored, so touch and non-touch scrolls share one parent, unlike the support
     * library, which keeps one per type.
     */
    public boolean hasNestedScrollingParent(int type) {
        return parent != null;
    }

    public boolean startNestedScroll(int axes, int type) {
        if (parent != null) {
            return true;
        }
        if (enabled) {
            View child = view;
            for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
                if (p.onStartNestedScroll(child, view, axes)) {
                    parent = p;
                    p.onNestedScrollAccepted(child, view, axes);
                    return true;
                }
                if (p instanceof View) {
                    child = (View) p;
                }
            }
        }
        return false;
    }

    public void stopNestedScroll(int type) {
        if (parent != null) {
            parent.onStopNestedScroll(view);
            parent = null;
        }
    }

    private int windowY() {
        view.getLocationInWindow(location);
        return location[1];
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!enabled || parent == null || (dx == 0 && dy == 0)) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = offsetInWindow[1] = 0;
            }
            return false;
        }
        int startY = windowY();
        // A null consumed array throws here, while the support library substitutes its own array.
        consumed[0] = consumed[1] = 0;
        parent.onNestedPreScroll(view, dx, dy, consumed);
        if (offsetInWindow != null) {
            // The horizontal offset is always 0, where the support library reports the view's real
            // shift in x.
            offsetInWindow[0] = 0;
            offsetInWindow[1] = windowY() - startY;
        }
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        if (!enabled || parent == null
                || (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0)) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = offsetInWindow[1] = 0;
            }
            return false;
        }
        int startY = windowY();
        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (offsetInWindow != null) {
            offsetInWindow[0] = 0;
            offsetInWindow[1] = windowY() - startY;
        }
        return true;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return enabled && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return enabled && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
    }
}
