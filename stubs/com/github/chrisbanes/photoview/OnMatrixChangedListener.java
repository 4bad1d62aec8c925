// Stand-in for PhotoView's matrix listener: onMatrixChanged() runs when the shown image or its
// matrix changes.
package com.github.chrisbanes.photoview;

public interface OnMatrixChangedListener {
    /**
     * PhotoView's passes the displayed RectF.
     */
    void onMatrixChanged();
}
