/*
 * A RecyclerView decoration that gives every item the same small margin on all four sides.
 */
package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Insets each grid cell by 1 dp, so neighbouring thumbnails stand 2 dp apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int inset;

    public GridSpacingDecoration(Context context) {
        // Converts 1 dp to pixels for this screen, and the cast truncates: density 2.0 gives 2 px,
        // density 1.5 gives 1 px.
        inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(inset, inset, inset, inset);
    }
}
