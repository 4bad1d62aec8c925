/*
 * A Robolectric test that resolves the launcher activity from the package's launch intent and
 * starts it with that intent. It then polls the main looper until the first grid cell shows a
 * decoded thumbnail.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: the manifest's launcher activity shows the first gallery. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsFirstGalleryWithThumbnails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class named in the manifest is loaded by name, so the test follows the manifest
        // instead of a hard-coded screen.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        assertTrue(activity instanceof Gallery127515);

        // The recycler view group wraps a GridView as its first child, and the first gallery has 3
        // photos.
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        // Thumbnails decode on the loader's thread and land on the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        ImageView first = null;
        while (System.currentTimeMillis() < deadline) {
            // Each pass runs the main looper's pending tasks, where loaded bitmaps are delivered,
            // then looks up the first cell again.
            shadowOf(Looper.getMainLooper()).idle();
            first = grid.getChildAt(0).findViewById(R.id.thumbnail);
            if (first.getDrawable() != null) {
                break;
            }
            Thread.sleep(10);
        }
        // A drawable still missing after 5 s fails the test here.
        assertNotNull(first.getDrawable());
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
