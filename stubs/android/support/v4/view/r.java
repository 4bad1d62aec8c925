// Stand-in for the support library's ViewCompat under its short name: c(View) asks for a redraw
// on the next animation frame.
package android.support.v4.view;

import android.view.View;

public class r {
    public static void c(View view) {
        view.postInvalidateOnAnimation();
    }
}
