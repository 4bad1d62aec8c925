// Stand-in for PhotoView: a framework ImageView that does not zoom, so its scale stays 1. It tells
// its matrix listener when the image changes, and keeps the parent from taking a touch unless
// edge swipes are allowed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnMatrixChangedListener matrixListener;
    private boolean allowParentInterceptOnEdge = true;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public float getScale() {
        return 1f;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrixListener != null) {
            matrixListener.onMatrixChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Decided once for the whole gesture, whereas PhotoView lets the parent take over only
            // when the image is dragged to an edge.
            getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge);
        }
        return super.onTouchEvent(event);
    }
}
