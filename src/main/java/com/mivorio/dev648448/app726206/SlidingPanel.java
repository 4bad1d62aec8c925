/*
 * A LinearLayout that shows or hides itself with a vertical slide of its own height.
 */
package com.mivorio.dev648448.app726206;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/** The caption holder of a photo: slides down out of sight and back up. */
public class SlidingPanel extends LinearLayout {
    private static final long SLIDE_MILLIS = 300;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the panel. With animate, the slide starts on the next frame; a hidden panel
     * is INVISIBLE rather than GONE, so its slide out still plays.
     */
    public void setPanelVisible(boolean visible, boolean animate) {
        int visibility = visible ? VISIBLE : INVISIBLE;
        if (animate && getVisibility() != visibility) {
            // Offsets are fractions of the panel's own height: showing slides from one height
            // below (1f) up to its place (0f), and hiding slides from 0f down to 1f.
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, visible ? 1f : 0f, Animation.RELATIVE_TO_SELF, visible ? 0f : 1f);
            slide.setDuration(SLIDE_MILLIS);
            post(new DelayedAnimationStarter(this, slide));
        }
        // Visibility is set at once, before the posted slide runs; when the visibility is already
        // the target, no slide is posted.
        setVisibility(visibility);
    }
}
