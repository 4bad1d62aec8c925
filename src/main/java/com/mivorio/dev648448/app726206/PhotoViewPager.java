/*
 * ViewPager for photo pages that exposes the current page's PhotoView and reports no interception
 * when the base class throws IllegalArgumentException.
 */
package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {
    /**
     * Set by the first lookup that finds a view and not reset here, so later calls return that
     * same view, or null once it is collected.
     */
    WeakReference<PhotoView> photoViewRef = null;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView getCurrentImageView() {
        if(photoViewRef==null) {
            // The adapter's item for the current position must be a PhotoViewerFragment; its
            // photoView is null until that fragment builds its view.
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)getAdapter().instantiateItem(this, getCurrentItem());
            if(photoViewerFragment.photoView!=null) {
                photoViewRef = new WeakReference<>(photoViewerFragment.photoView);
            }
        }
        return photoViewRef!=null? photoViewRef.get() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean retValue = false;
        try {
            retValue = super.onInterceptTouchEvent(event);
        } catch(IllegalArgumentException e) {
            // Ignored; the event is reported as not intercepted
        }
        return retValue;
    }
}
