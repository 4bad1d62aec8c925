/*
 * Robolectric tests that drive both galleries through shared helpers. They cover the grid's size
 * and cells, a tap that starts the viewer at the tapped index, and the viewer's page, title and
 * HTML caption. They also cover swiping, the captions toggle across recreation, out-of-range photo
 * paths, and a thumbnail callback that arrives after its cell was rebound. waitFor and idle calls
 * on the main looper let the asynchronous image loads finish.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Both galleries: the grid, opening a photo, the viewer and its captions. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Polls for up to 5 s, each pass sleeping 10 ms and then running the main looper's pending
     * tasks. It asserts once more at the end, so a timeout fails the test.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * The same lookup as in AppStartTest: the GridView is the first child of the recycler view
     * group.
     */
    static GridView grid(Activity activity) {
        return (GridView) ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(0);
    }

    private void gridOpensViewer(Class<? extends Activity> gallery, Class<? extends Activity> content, String folder) throws Exception {
        Activity activity = Robolectric.buildActivity(gallery).setup().get();
        final GridView grid = grid(activity);
        // The grid's size must equal the gallery's files array, chosen by the folder name.
        assertEquals(activity.getResources().getStringArray(
                folder.contains("127515") ? R.array.Gallery127515_photo_index_files : R.array.Gallery120743_photo_index_files).length,
                grid.getAdapter().getCount());
        // Robolectric's display is 320x470: a third of the shorter side is 106, 320 / 106 = 3 columns
        // (3 < 3.02, so 4), and each cell is 320 / 4 = 80 px.
        assertEquals(4, grid.getNumColumns());
        // Cell 1's image view; its width is the 80 px cell size worked out above.
        final ImageView thumb = grid.getChildAt(1).findViewById(R.id.thumbnail);
        assertEquals(80, thumb.getLayoutParams().width);
        waitFor(() -> thumb.getDrawable() != null);
        // A null tag shows that the thumbnail's ImageLoadTask matched and cleared it.
        assertNull(thumb.getTag());

        grid.getChildAt(1).performClick();
        // The tap only records the intent and launches nothing, so the viewer is built from that
        // intent below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(content.getName(), started.getComponent().getClassName());
        // Cell 1 is the second photo, passed as index_position 1.
        assertEquals(1, started.getIntExtra("index_position", -1));

        ActivityController<? extends Activity> viewer = Robolectric.buildActivity(content, started).setup();
        PhotoViewPager pager = viewer.get().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        final PhotoViewerFragment page = (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, 1);
        // Position 1 maps to the folder's photo_02.jpg.
        assertEquals(folder + "photo_02.jpg", page.fileName);
        View view = page.getView();
        assertEquals(activity.getResources().getStringArray(
                folder.contains("127515") ? R.array.Gallery127515_photo_titles : R.array.Gallery120743_photo_titles)[1],
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        // The caption is HTML: its tags are gone from the shown text.
        String caption = ((TextView) view.findViewById(R.id.caption)).getText().toString();
        assertTrue(caption, caption.startsWith("A plain ") && !caption.contains("<b>"));
        waitFor(() -> page.photoView.getDrawable() instanceof BitmapDrawable);
        // The caption panel is shown by default.
        assertEquals(View.VISIBLE, view.findViewById(R.id.textHolder).getVisibility());
    }

    @Test
    public void firstGalleryGridOpensViewerOnTappedPhoto() throws Exception {
        gridOpensViewer(Gallery127515.class, Gallery127515_Content.class, "Gallery127515/gallery_726206_648448_127515/");
    }

    @Test
    public void secondGalleryGridOpensViewerOnTappedPhoto() throws Exception {
        gridOpensViewer(Gallery120743.class, Gallery120743_Content.class, "Gallery120743/gallery_726206_648448_120743/");
    }

    private static View panel(PhotoViewPager pager, int position) {
        return ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.textHolder);
    }

    /**
     * Synthesises a drag at mid-height from x 300 to x 50 over 30 ms, 250 px to the left, then
     * lets the pager's settle finish on the main looper.
     */
    private static void swipeLeft(PhotoViewPager pager) {
        long t = android.os.SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void captionsToggleAndSurviveRecreation(Class<? extends Activity> content) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(content,
                new Intent().putExtra("index_position", 0)).setup();
        PhotoViewPager pager = controller.get().findViewById(R.id.pager);
        // The pager must be laid out, or the swipe has no width to page across.
        assertTrue(pager.getWidth() > 0);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // Toggling captions reaches the current page and its neighbours, 0 and 2, which are the
        // pages the pager keeps alive.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, panel(pager, 1).getVisibility());
        assertEquals(View.INVISIBLE, panel(pager, 0).getVisibility());
        assertEquals(View.INVISIBLE, panel(pager, 2).getVisibility());

        // Recreation rebuilds the activity and the pager; the hidden state must survive it, and a
        // second toggle shows the panel again.
        controller.recreate();
        pager = controller.get().findViewById(R.id.pager);
        assertEquals(View.INVISIBLE, panel(pager, pager.getCurrentItem()).getVisibility());
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, panel(pager, pager.getCurrentItem()).getVisibility());

        // The up button goes back to the grid.
        assertTrue((controller.get().getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Home finishes the activity, as MivorioActivity.onOptionsItemSelected does.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void firstViewerPagesTogglesCaptionsAndKeepsThemOnRecreation() {
        captionsToggleAndSurviveRecreation(Gallery127515_Content.class);
    }

    @Test
    public void secondViewerPagesTogglesCaptionsAndKeepsThemOnRecreation() {
        captionsToggleAndSurviveRecreation(Gallery120743_Content.class);
    }

    @Test
    public void photoPathIgnoresIndexPastTheEnd() throws Exception {
        // 3 is past the end and -1 is before the start; both give an empty path instead of an
        // exception.
        for (Class<? extends Activity> content : java.util.Arrays.asList(Gallery127515_Content.class, Gallery120743_Content.class)) {
            Activity activity = Robolectric.buildActivity(content).setup().get();
            // getPhotoPath is private, so reflection with setAccessible is used to reach it.
            java.lang.reflect.Method getPhotoPath = content.getDeclaredMethod("getPhotoPath", int.class);
            getPhotoPath.setAccessible(true);
            assertEquals("", getPhotoPath.invoke(activity, 3));
            assertEquals("", getPhotoPath.invoke(activity, -1));
        }
    }

    @Test
    public void lateThumbnailDoesNotLandOnRecycledCell() {
        // An activity that is only created is enough as the view's context.
        ImageView view = new ImageView(Robolectric.buildActivity(Gallery127515.class).get());
        ImageLoadTask late = new ImageLoadTask(view, "a.jpg");
        // The cell has been rebound to b.jpg before a.jpg's bitmap arrives.
        view.setTag("b.jpg");
        late.onBitmapLoaded(new BitmapDrawable());
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());
        // The matching callback sets the drawable and clears the tag.
        new ImageLoadTask(view, "b.jpg").onBitmapLoaded(new BitmapDrawable());
        assertNotNull(view.getDrawable());
        assertNull(view.getTag());
    }
}
