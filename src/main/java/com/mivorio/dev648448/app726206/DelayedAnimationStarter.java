/*
 * Meant to be posted for a later run. The view is held only weakly, so a pending run does not keep
 * a discarded view alive. An INVISIBLE view still gets the animation; a null animation skips it.
 */
package com.mivorio.dev648448.app726206;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

// Starts an animation on a weakly referenced view unless the view is gone.
final class DelayedAnimationStarter implements Runnable {
    private final Animation anim;
    private final WeakReference<View> viewRef;

    public DelayedAnimationStarter(View view, Animation a) {
        viewRef = new WeakReference<View>(view);
        anim = a;
    }

    @Override
    public final void run() {
        View v = viewRef.get();
        Animation a = anim;
        if (v != null && a != null) {
            int vis = v.getVisibility();
            if (vis != View.GONE)
                v.startAnimation(a);
        }
    }
}
