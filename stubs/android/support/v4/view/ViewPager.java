// Stand-in for the support library's ViewPager: keeps the current page and its neighbours, lays
// them out side by side, follows a horizontal drag and settles on the page the drag ends nearest
// to, telling its OnPageChangeListener as it goes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        /**
         * The library's onPageScrolled also takes positionOffsetPixels.
         */
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private final TreeMap<Integer, Object> items = new TreeMap<Integer, Object>();
    private final int touchSlop;
    private float downX;
    private int dragOffset;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored: the page jumps at once, with no settling animation as in the
     * library.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        dragOffset = 0;
        populate();
        if (listener != null) {
            if (changed) {
                listener.onPageSelected(item);
            }
            listener.onPageScrolled(item, 0f);
        }
        requestLayout();
    }

    /** Keeps pages current-1 .. current+1 and lets the adapter commit them. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (Iterator<Integer> it = items.keySet().iterator(); it.hasNext(); ) {
            int position = it.next();
            if (position < currentItem - 1 || position > currentItem + 1 || position >= count) {
                adapter.destroyItem(this, position, items.get(position));
                it.remove();
            }
        }
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            items.put(position, adapter.instantiateItem(this, position));
        }
        adapter.finishUpdate(this);
    }

    private Integer positionOf(View child) {
        for (Integer position : items.keySet()) {
            if (adapter.isViewFromObject(child, items.get(position))) {
                return position;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Integer position = adapter == null ? null : positionOf(child);
            if (position == null) {
                child.layout(0, 0, 0, 0);
            } else {
                int left = (position - currentItem) * (width + pageMargin) + dragOffset;
                child.layout(left, 0, left + width, b - t);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        int width = Math.max(1, getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        // Only the states 1 (dragging) and 0 (idle) are reported, never 2
                        // (settling) as in the library.
                        listener.onPageScrollStateChanged(1);
                    }
                }
                if (dragging) {
                    int offset = (int) (event.getX() - downX);
                    // No dragging past the first or the last page.
                    if ((currentItem == 0 && offset > 0) || (currentItem == adapter.getCount() - 1 && offset < 0)) {
                        offset = 0;
                    }
                    dragOffset = offset;
                    if (listener != null) {
                        int left = offset > 0 ? currentItem - 1 : currentItem;
                        float fraction = offset > 0 ? 1f - offset / (float) width : -offset / (float) width;
                        listener.onPageScrolled(left, fraction);
                    }
                    populate();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = currentItem;
                // No fling velocity is used; a page changes only past a third of the width.
                if (dragging && Math.abs(dragOffset) > width / 3) {
                    target = dragOffset < 0 ? currentItem + 1 : currentItem - 1;
                }
                dragging = false;
                if (listener != null) {
                    listener.onPageScrollStateChanged(0);
                }
                setCurrentItem(target, true);
                return true;
        }
        return false;
    }
}
