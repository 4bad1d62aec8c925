/*
 * Robolectric tests for setting a photo as wallpaper and for sharing it, from the grids' context
 * menus and the viewers' menus. A WallpaperManager shadow keeps the bytes it is given and can be
 * told to refuse, and a fake provider registered under the media authority records inserted file
 * paths, so returned content URIs can be traced back to copies on external storage. Helpers open
 * context menus by group id, answer the storage permission request and unwrap the chooser intent,
 * and setUp resets the static wallpaper state and the provider before each test. In these tests
 * group 1 is the wallpaper entry and group 3 the share entry.
 */
package com.mivorio.dev648448.app726206;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Set as wallpaper and share, from the grids' and the viewers' menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShareTest.WallpaperService.class)
public class WallpaperShareTest {
    /**
     * Asset folder of the first gallery's photos, used to compare copies and shared streams byte
     * for byte.
     */
    static final String FOLDER = "Gallery127515/gallery_726206_648448_127515/";

    /** Test helper standing in for the device's wallpaper service: keeps what it is given. */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Static so the test can read what was set; cleared in setUp.
         */
        static byte[] wallpaper;
        static boolean refuse;
        /**
         * Application context captured in getInstance, used by setStream to broadcast the change.
         */
        static Context context;

        /**
         * Returns a new WallpaperManager on each call and keeps the context for setStream.
         */
        @Implementation
        protected static WallpaperManager getInstance(Context c) {
            context = c.getApplicationContext();
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        /**
         * Throws while refuse is set so the failure path runs; otherwise keeps the bytes and sends
         * ACTION_WALLPAPER_CHANGED.
         */
        @Implementation
        protected void setStream(InputStream in) throws IOException {
            if (refuse) {
                throw new IOException("refused");
            }
            wallpaper = read(in);
            context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        }
    }

    /** Test helper standing in for the MediaStore of a device that runs an app targeting 28: rows by _data. */
    public static class MediaStore extends ContentProvider {
        /**
         * Inserted _data paths in order; a row's id is its index plus one, so the first insert is
         * id 1.
         */
        final ArrayList<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers a lookup by path: args[0] is taken as the _data value, and one _id row comes
         * back only if that path was inserted, otherwise an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        /**
         * Appends the path and returns the given URI with the new count appended, so the second
         * insert ends in 2.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Made new per test so row ids restart at 1.
     */
    MediaStore mediaStore;

    @Before
    public void setUp() {
        mediaStore = new MediaStore();
        // Registered under the media authority so the app's media URIs reach this fake.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        WallpaperService.wallpaper = null;
        WallpaperService.refuse = false;
    }

    /**
     * Reads the stream to its end in 8 KB chunks and closes it.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Where the app is expected to write its wallpaper copies: a subfolder of the public Pictures
     * directory.
     */
    static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Optimus Prime Wallpaper HD/" + name);
    }

    /** Long-presses a grid cell and picks the context menu entry of the group. */
    static void gridMenu(Activity gallery, int position, int group) {
        // Idles first so the grid has laid out its cells before one is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        GalleryTest.grid(gallery).getChildAt(position).createContextMenu(menu);
        // The first entry whose group matches is chosen; fails the test if the menu has none.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                gallery.onContextItemSelected(item);
                return;
            }
        }
        fail("no menu entry of group " + group);
    }

    /** Long-presses the viewer's photo and picks the context menu entry of the group. */
    static void viewerMenu(Activity viewer, int group) {
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // The current page's fragment view is taken through the adapter so its own context menu is
        // the one built.
        View page = ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                viewer.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        fail("no menu entry of group " + group);
    }

    /** The system's answer to the activity's last permission request. */
    static void answerPermission(Activity activity, int result) {
        // Packs names and results as the framework delivers a permission answer, granting first
        // when the answer is a grant so later permission checks agree.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        if (result == PackageManager.PERMISSION_GRANTED) {
            grantStorage();
        }
        // Goes through the internal permission-result channel so the activity's result handler
        // runs with the last request's code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, data);
    }

    /** The ACTION_ATTACH_DATA chooser last started, with its content URI's file checked. */
    static Intent attachChooser(Activity activity) {
        // Fails unless the last start was a chooser wrapping ACTION_ATTACH_DATA with both read and
        // write URI grants.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        return attach;
    }

    @Test
    public void gridWallpaperCopiesPhotoAndOffersItsMediaUri() throws Exception {
        grantStorage();
        Activity gallery = Robolectric.buildActivity(Gallery127515.class).setup().get();
        // The third cell's wallpaper entry copies photo_03 to wallpaper.jpg and inserts it as
        // media row 1.
        gridMenu(gallery, 2, 1);
        Intent attach = attachChooser(gallery);
        assertArrayEquals(asset(FOLDER + "photo_03.jpg"), read(new java.io.FileInputStream(copy("wallpaper.jpg"))));
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));

        // The name is taken now: the next copy is numbered and gets a row of its own.
        gridMenu(gallery, 0, 1);
        assertEquals("content://media/external/images/media/2", attachChooser(gallery).getData().toString());
        assertArrayEquals(asset(FOLDER + "photo_01.jpg"), read(new java.io.FileInputStream(copy("wallpaper1.jpg"))));
    }

    @Test
    public void viewerWallpaperWaitsForThePermission() throws Exception {
        // Runs for both viewer screens with storage denied and no rationale, so the first menu
        // pick only asks for the permission, with request code 2.
        for (Class<? extends Activity> content : java.util.Arrays.asList(Gallery127515_Content.class, Gallery120743_Content.class)) {
            // Reset each round, since the previous round's grant would skip the request.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
            Activity viewer = Robolectric.buildActivity(content, new Intent().putExtra("index_position", 1)).setup().get();
            viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
            assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());

            // Denied: nothing happens.
            answerPermission(viewer, PackageManager.PERMISSION_DENIED);
            assertNull(shadowOf(viewer).getNextStartedActivity());

            // The system asks for a rationale first; OK leads to the request, the grant to the copy.
            shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            viewerMenu(viewer, 1);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertNull(shadowOf(viewer).getNextStartedActivity());
            // Idling lets the dialog's click lead to the request before it is checked.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
            answerPermission(viewer, PackageManager.PERMISSION_GRANTED);
            Intent attach = attachChooser(viewer);
            // The copy stays on external storage between rounds, so the second screen finds
            // wallpaper.jpg taken and writes wallpaper1.jpg; the row is found from the id at the
            // end of the returned URI, minus one.
            assertEquals(copy(content == Gallery127515_Content.class ? "wallpaper.jpg" : "wallpaper1.jpg").getAbsolutePath(),
                    mediaStore.paths.get(Integer.parseInt(attach.getData().getLastPathSegment()) - 1));
        }
    }

    /**
     * With activity checking on the chooser can't start, and in that case the wallpaper is
     * expected to go straight through WallpaperManager with a success toast.
     */
    @Test
    public void withoutChooserWallpaperIsSetDirectlyWithItsToasts() throws Exception {
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity gallery = Robolectric.buildActivity(Gallery120743.class).setup().get();
        gridMenu(gallery, 1, 1);
        // Idles so the posted work and its toast complete before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(asset("Gallery120743/gallery_726206_648448_120743/photo_02.jpg"), WallpaperService.wallpaper);
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // Another app's wallpaper change shows no toast.
        int toasts = ShadowToast.shownToastCount();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // From here setStream throws, which must bring the failure toast.
        WallpaperService.refuse = true;
        Activity viewer = Robolectric.buildActivity(Gallery127515_Content.class).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Share entries send ACTION_SEND of image/jpeg with a content URI of the app's asset provider
     * that streams the asset's bytes; a path with no asset behind it raises FileNotFoundException.
     */
    @Test
    public void sharedPhotoIsServedByTheAppsProvider() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery127515.class).setup().get();
        // Cell 1 holds photo_02.
        gridMenu(gallery, 1, 3);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev648448.app726206.provider.FileAssetProvider/" + FOLDER + "photo_02.jpg", uri.toString());
        assertArrayEquals(asset(FOLDER + "photo_02.jpg"), read(gallery.getContentResolver().openInputStream(uri)));

        Activity viewer = Robolectric.buildActivity(Gallery120743_Content.class, new Intent().putExtra("index_position", 2)).setup().get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Unwraps the chooser, then takes the stream URI from the send intent.
        uri = shadowOf(viewer).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset("Gallery120743/gallery_726206_648448_120743/photo_03.jpg"), read(viewer.getContentResolver().openInputStream(uri)));

        // A path with no asset must fail to open.
        try {
            viewer.getContentResolver().openInputStream(Uri.parse("content://com.mivorio.dev648448.app726206.provider.FileAssetProvider/none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
