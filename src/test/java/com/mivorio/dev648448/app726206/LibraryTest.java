/*
 * Robolectric tests for the gallery's supporting classes: the background bitmap loader and its
 * cache, the texture-size probe that fills TextureLimits, the scrim drawn over system-window
 * insets, nested scrolling of the WebView, the pager's current photo view, and a few small
 * helpers. TextureLimits keeps its limits in static fields shared by every test, so the @After
 * method sets them back to zero after each one. The loader test waits on a real worker thread
 * through GalleryTest.waitFor and then idles the main looper, because results arrive on the main
 * thread.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The library pieces. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Asset path of a photo used by the loader and decode tests; it decodes to 480 px wide, as the
     * loader test asserts.
     */
    static final String PHOTO = "Gallery127515/gallery_726206_648448_127515/photo_01.jpg";

    /**
     * Zero is the state the texture test expects after a software draw, meaning no limit has been
     * read yet, so a limit set by one test must not leak into the next.
     */
    @After
    public void forgetTextureLimits() {
        TextureLimits.maxTextureWidth = 0;
        TextureLimits.maxTextureHeight = 0;
    }

    /**
     * Checks one load from request to callback: a first call returns null and delivers later on
     * the main thread, a repeat returns the cached drawable at once, a missing asset never calls
     * back, and a later request still decodes after the worker has ended.
     */
    @Test
    public void bitmapLoaderDecodesInBackgroundCachesAndDropsFailures() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BitmapLoader loader = BitmapLoader.create(app);
        final List<BitmapDrawable> results = new ArrayList<BitmapDrawable>();
        final List<Thread> threads = new ArrayList<Thread>();
        // Records each delivered drawable and the thread it arrived on, so delivery on the main
        // looper's thread can be checked.
        BitmapLoader.LoadCallback callback = b -> {
            results.add(b);
            threads.add(Thread.currentThread());
        };
        // Nothing is cached yet, so load returns null and the drawable only comes through the
        // callback.
        assertNull(loader.load(PHOTO, callback));
        GalleryTest.waitFor(() -> results.size() == 1);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(480, results.get(0).getBitmap().getWidth());

        // Cached: handed back at once, with no callback.
        assertNotNull(loader.load(PHOTO, callback));

        // The private worker thread is read by reflection so the test can join it and know the
        // failed decode has finished before counting results.
        java.lang.reflect.Field worker = BitmapLoader.class.getDeclaredField("workerThread");
        worker.setAccessible(true);
        assertNull(loader.load("missing.jpg", callback));
        ((Thread) worker.get(loader)).join();
        // Idling flushes anything the worker posted; the count staying at 1 shows that a failed
        // decode delivers nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());

        // The finished worker is replaced for the next request.
        loader.load("Gallery127515/gallery_726206_648448_127515/thumb_01.jpg", callback);
        GalleryTest.waitFor(() -> results.size() == 2);
        // The thumbnail is 120 px wide, which tells it apart from the 480 px photo.
        assertEquals(120, results.get(1).getBitmap().getWidth());
    }

    /**
     * Lays the view out at 320 by 480 and draws it into a RenderNode's recording canvas, which
     * reports hardware acceleration; the test below shows the limits are only read on such a
     * canvas.
     */
    static void drawAccelerated(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
        RenderNode node = new RenderNode("test");
        node.setPosition(0, 0, 320, 480);
        RecordingCanvas canvas = node.beginRecording();
        // Guards the premise, so a probe failure can't come from a canvas that isn't accelerated.
        assertTrue(canvas.isHardwareAccelerated());
        view.draw(canvas);
        node.endRecording();
    }

    /**
     * Runs in native graphics mode so RenderNode recording is real; covers both layouts that carry
     * a probe and the decode path that uses the limits.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void textureLimitsComeFromTheLayoutsAndShrinkLargePhotos() throws Exception {
        Activity activity = Robolectric.buildActivity(Gallery127515.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup viewer = (ViewGroup) inflater.inflate(R.layout.photo_main, null);
        // Child count before drawing, to show the probe child is gone after the limits are read.
        int children = viewer.getChildCount();
        drawAccelerated(viewer);
        assertTrue(TextureLimits.maxTextureWidth > 0 && TextureLimits.maxTextureHeight > 0);
        // The probe view leaves once it has read the limits.
        assertEquals(children - 1, viewer.getChildCount());

        // Clears the limits read from the first layout so the grid's own probe is tested alone.
        forgetTextureLimits();
        View grid = inflater.inflate(R.layout.photo_index_main, null);
        assertTrue(grid instanceof MaxTextureSizeLinearLayout);
        // A plain bitmap canvas isn't hardware accelerated, so this draw must leave the width at
        // zero.
        grid.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxTextureWidth);
        drawAccelerated(grid);
        assertTrue(TextureLimits.maxTextureWidth > 0);
        // The grid is left flagged as not drawing after the accelerated pass.
        assertTrue(grid.willNotDraw());

        // With a 100 by 100 limit the decoded photo must fit inside it, and staying taller than 50
        // px shows it was scaled to fit rather than cut down further.
        TextureLimits.maxTextureWidth = 100;
        TextureLimits.maxTextureHeight = 100;
        Bitmap photo = TextureLimits.decodeBitmap(activity.getAssets().open(PHOTO));
        assertTrue(photo.getWidth() + "x" + photo.getHeight(), photo.getWidth() <= 100 && photo.getHeight() <= 100 && photo.getHeight() > 50);
    }

    /**
     * Draws the layout before and after it receives insets and records only rectangles painted in
     * the scrim colour.
     */
    @Test
    public void scrimCoversTheInsetStripsOnly() {
        Activity activity = Robolectric.buildActivity(Gallery127515.class).setup().get();
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout) LayoutInflater.from(activity).inflate(R.layout.photo_main, null);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        final int scrim = activity.getColor(R.color.scrim);
        final List<Rect> painted = new ArrayList<Rect>();
        // Canvas that notes each drawRect in the scrim colour and still passes it on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                if (paint.getColor() == scrim) {
                    painted.add(new Rect(rect));
                }
                super.drawRect(rect, paint);
            }
        };
        layout.draw(canvas);
        // No insets yet, so no strip is painted.
        assertTrue(painted.isEmpty());

        // Insets left 0, top 24, right 10, bottom 48 on a 100 by 200 layout give a top strip 0 to
        // 24 across the width, a bottom strip from 200 - 48 = 152 to 200, and a right strip from x
        // 100 - 10 = 90 spanning y 24 to 152.
        assertTrue(layout.fitSystemWindows(new Rect(0, 24, 10, 48)));
        layout.draw(canvas);
        assertEquals(new Rect(0, 0, 100, 24), painted.get(0));
        assertEquals(new Rect(0, 152, 100, 200), painted.get(1));
        assertEquals(new Rect(90, 24, 100, 152), painted.get(3));
        // The centre point (50, 100) lies in no strip, so the content area is never covered.
        for (Rect rect : painted) {
            assertFalse(rect.contains(50, 100));
        }
    }

    /** Records the y of each touch event that reaches the WebView itself. */
    @Implements(WebView.class)
    public static class TouchRecordingWebView extends ShadowWebView {
        /**
         * Static and shared; the nested-scroll test clears it before sending events.
         */
        static final List<Integer> touchYs = new ArrayList<Integer>();

        /**
         * Replaces WebView.onTouchEvent so the y that reaches the WebView after
         * NestedScrollWebView's handling is recorded, and reports every event as consumed.
         */
        @Implementation(methodName = "onTouchEvent")
        protected boolean webViewTouch(MotionEvent event) {
            touchYs.add((int) event.getY());
            return true;
        }
    }

    /**
     * Drags through NestedScrollWebView inside a ScrollView that claims 12 px of each pre-scroll
     * and shifts the WebView up 12 px once, then checks the dy offered to the parent and the y
     * each event carries to the WebView.
     */
    @Test
    @Config(shadows = TouchRecordingWebView.class)
    public void webViewOffersDragToParentBeforeAndAfterItsOwnScroll() {
        Activity activity = Robolectric.buildActivity(Gallery127515.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        ScrollView parent = new ScrollView(activity) {
            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                calls.add("pre " + dy);
                // Claims 12 px of vertical movement on every pre-scroll, not just the first.
                consumed[1] = 12;
                if (calls.size() == 1) {
                    // The parent moves the page up by its share, once.
                    target.offsetTopAndBottom(-12);
                }
            }

            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                calls.add("after " + dyUnconsumed);
            }
        };
        NestedScrollWebView web = new NestedScrollWebView(activity, null);
        parent.addView(web);
        activity.setContentView(parent);
        TouchRecordingWebView.touchYs.clear();
        long t = SystemClock.uptimeMillis();
        web.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // ACTION_DOWN starts a nested scroll, so the WebView now has a parent to offer drags to.
        assertTrue(web.hasNestedScrollingParent());
        // From 500 to 480 is a 20 px drag up; the next move, 480 to 470, is offered as 22, the 10
        // px move plus the 12 px the view was shifted.
        web.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 480, 0));
        web.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 470, 0));
        web.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 470, 0));
        // ACTION_UP ends the nested scroll.
        assertFalse(web.hasNestedScrollingParent());
        // The parent takes 12 of the 20 px first, the page the other 8; nothing is left over after.
        assertEquals("[pre 20, after 0, pre 22, after 0]", calls.toString());
        // Every event after the parent moved the page carries that 12 px shift to the WebView.
        assertEquals("[500, 468, 458, 458]", TouchRecordingWebView.touchYs.toString());
    }

    /**
     * The pager's current image view must be the photoView of the fragment the adapter gives for
     * the current position, at the start and after jumping to page 2 without animation.
     */
    @Test
    public void pagerGivesTheCurrentPagesPhotoView() {
        Activity viewer = Robolectric.buildActivity(Gallery120743_Content.class, new Intent().putExtra("index_position", 0)).setup().get();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        assertSame(((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, 0)).photoView, pager.getCurrentImageView());
        pager.setCurrentItem(2, false);
        assertSame(((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, 2)).photoView, pager.getCurrentImageView());
    }

    @Test
    public void smallPieces() {
        View view = new View(RuntimeEnvironment.getApplication());
        // DelayedAnimationStarter attaches the animation to a visible or invisible view but never
        // to a GONE one.
        for (int visibility : new int[] {View.VISIBLE, View.INVISIBLE, View.GONE}) {
            view.setVisibility(visibility);
            view.clearAnimation();
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            new DelayedAnimationStarter(view, animation).run();
            assertEquals(visibility != View.GONE, view.getAnimation() == animation);
        }

        // hasFlag8 tests the bit of value 8: 8 and 0xff have it, 0xf7 lacks only that bit.
        assertTrue(BitFlags.hasFlag8(8));
        assertTrue(BitFlags.hasFlag8(0xff));
        assertFalse(BitFlags.hasFlag8(0xf7));

        // The Glide options must ask for ARGB_8888 decoding.
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().applyOptions(builder);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.decodeFormat);
    }
}
