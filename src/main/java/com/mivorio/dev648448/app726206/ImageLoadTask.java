/*
 * A BitmapLoader callback bound to one ImageView and the file it asked for; the file is checked
 * against the view's tag when the bitmap arrives.
 */
package com.mivorio.dev648448.app726206;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its view, but only while the view's tag still names the file: a view
 * that was rebound to another file in the meantime keeps its new image.
 */
public class ImageLoadTask implements BitmapLoader.LoadCallback {
    private final ImageView view;
    private final String fileName;

    public ImageLoadTask(ImageView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable b) {
        if (fileName.equals(view.getTag())) {
            view.setImageDrawable(b);
            // Clearing the tag marks the load done, so a later callback for the same file finds no
            // match and changes nothing.
            view.setTag(null);
        }
    }
}
