package com.mivorio.dev648448.app726206;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo Viewer Activity. Displays photos in a full-screen ViewPager.
 */

public class Gallery127515_Content extends MivorioActivity implements ViewPager.OnPageChangeListener  {

    // Stored static as this will only ask once for each run of the application
    private static ActivityHelper policyHelper = new ActivityHelper();

    // State variables captured from Settings
    private boolean restoreIndex = true;
    /**
     * Computed once per instance; gates the wallpaper options menu item, the context menu entry
     * and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;


    // Local variables
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled is already true here.
     * Declared above it, this would read false.
     */
    private boolean captionsVisible = captionsEnabled;
    int pendingIndex = -1;

    // Photo loading shared by the pages
    private BitmapLoader bitmapLoader = null;

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired for this
     * same instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    @Override
    protected final boolean isHomeButtonEnabled() {
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        // Check with policy helper to see if we have permission to display ads
        return policyHelper.isAdsEnabled(this, "none");
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    /**
     * Reapplies caption state to page position and the page after it. For the last page,
     * position + 1 equals getCount() and the range check in updateFragmentCaption skips it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset) {
        // There may be on-screen photo fragments that need to update the caption display
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }


    PhotoViewPager pager;
    PhotoPagerAdapter adapter;

    /**
     * Clears the pager's photoViewRef, then reapplies caption state to this page only.
     */
    @Override
    public final void onPageSelected(int position) {
        // Look up the corresponding photo fragment so we can reset the caption display
        pager.photoViewRef = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    /**
     * Pager adapter to deliver pages to the PhotoPager.
     *
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position. Destroyed pages have their reference cleared but the key is
         * kept, so get() can return a non-null reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call, including once per pass of the caption loop
            // in onOptionsItemSelected.
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery127515_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            // Generate a photo fragment in the viewer
            // (FragmentStatePagerAdapter takes care of how many to create)

            Fragment f = null;

            Resources res = getResources();
            if (res != null) {
                // Photos, titles and captions are parallel arrays. Every position below the photos
                // length must also exist in titles and captions, or indexing them throws
                // ArrayIndexOutOfBoundsException.
                String[] photos = res.getStringArray(R.array.Gallery127515_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery127515_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery127515_photo_captions);
                // The asset prefix here must match the one in getPhotoPath, because sharing and
                // wallpaper locate the same file through that method.
                if (photos != null && titles != null & captions != null)
                    f = PhotoViewerFragment.newInstance("Gallery127515/gallery_726206_648448_127515/" + photos[position], titles[position], captions[position], captionsVisible, bitmapLoader);
            }

            return f;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            // Store photo fragment as a weak reference so we can get back to it later if needed,
            // e.g. to hide and show captions for individual pictures.

            Object o = super.instantiateItem(container, position);
            // The cast relies on getItem only ever creating PhotoViewerFragment pages.
            if (o != null) {
                // Store in our weak reference map
                PhotoViewerFragment f = (PhotoViewerFragment)o;
                // The old reference is cleared before it is replaced, so each position refers only
                // to its newest fragment.
                WeakReference<Fragment> existingRef = fragmentRefs.get(position);
                if (existingRef != null)
                    existingRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }

            return o;
        }

        @Override
        public final void destroyItem (ViewGroup container, int position, Object object) {

            // Free our weak reference
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the map entry stays.
            WeakReference<Fragment> existingRef = fragmentRefs.get(position);
            if (existingRef != null)
                existingRef.clear();
        }

    }

    /**
     * Updates the caption display of the photo fragment at the given position, if it is in range.
     */
    private void updateFragmentCaption(int position, boolean forceShow, boolean forceHide) {

        // Goes through instantiateItem rather than fragmentRefs, so the call returns the adapter's
        // fragment for this position and also refreshes its entry in fragmentRefs.
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
            if (f != null)
                f.setCaptionVisible(forceShow, forceHide);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // We handle actions here specifically in our code.
        switch (item.getItemId()) {

            // The current page gets forceHide true; every other page gets false. Pages that are no
            // longer reachable through fragmentRefs pick up the new state from getItem, which
            // passes captionsVisible.
            case R.id.captions:
                // Toggle state
                captionsVisible = !captionsVisible;

                // Adjust visibility of our fragment captions
                int mainFragPos = pager.getCurrentItem();
                updateFragmentCaption(mainFragPos, captionsVisible, true);

                // Need to check and change captions visibility for any others
                for (int index = 0; index < adapter.getCount(); index++) {
                    // A missing key and a cleared reference both yield null, and such positions
                    // are skipped.
                    WeakReference<Fragment> ref = adapter.fragmentRefs.get(index);
                    PhotoViewerFragment f = (PhotoViewerFragment)(ref != null ? ref.get() : null);
                    if (index != mainFragPos && f != null)
                        f.setCaptionVisible(captionsVisible, false);
                }

                // Handled
                handled = true;
                break;

            // The wallpaper is set only after storage permission is confirmed, either here or in
            // onRequestPermissionsResult.
            case R.id.set_as_wallpaper:
                // Request permission if needed. Will call setAsWallpaper on success
                requestStoragePermission();
                handled = true;
                break;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // We handle context menu items in the creating activity, not in fragments

        final int currentItem = pager.getCurrentItem();
        // All three groups act on the page that is current when the item is tapped.
        if (currentItem != -1) {

            switch (item.getGroupId()) {

                case WALLPAPER_CONTEXT_MENU_GROUP:
                    if (wallpaperEnabled)
                        requestStoragePermission();
                    handled = true;
                    break;

                // Group 2 is consumed with no action. onCreateContextMenu adds no items in this
                // group.
                case 2:
                    handled = true;
                    break;

                case SHARE_CONTEXT_MENU_GROUP:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null)
                            startActivity(intent);
                    }
                    handled = true;
                    break;

                default:
                    handled = super.onContextItemSelected(item);

            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }

        return handled;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(WALLPAPER_CONTEXT_MENU_GROUP, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(SHARE_CONTEXT_MENU_GROUP, 0, 0, R.string.photo_context_menu_share);

    }

    /**
     * Every context item has ID 0, so the group alone identifies the entry. These values must stay
     * distinct from each other and from the literal 2 handled above.
     */
    private static final int WALLPAPER_CONTEXT_MENU_GROUP = 1;
    private static final int SHARE_CONTEXT_MENU_GROUP = 3;

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        /**
         * Fires for any wallpaper change on the device, not only those made by this activity.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Only report success for wallpapers we set ourselves
            if (wallpaperPending) {
                // Only the direct setStream paths set wallpaperPending, so the chooser path never
                // shows this toast.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }

        }
    }

    /**
     * Set the current photo as the wallpaper
     */
    private void setAsWallpaper(int photoIndex) {

        Uri selectedUri = null;
        if (wallpaperEnabled) {
            // The direct setStream path runs only before Gingerbread and when the chooser is off.
            // Otherwise the photo is copied to public storage and offered through an
            // ACTION_ATTACH_DATA chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserHelper.prefersChooser()) {
                String photoPath = getPhotoPath(photoIndex);
                // Do nothing if not found
                if (photoPath != "") {
                    // If setting the wallpaper fails, wallpaperPending is reset.
                    try {
                        // Set before setStream so the change broadcast finds it already true. It
                        // is reset when opening or setting the stream fails.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(Gallery127515_Content.this).setStream(is);
                        } finally {
                            is.close();
                        }
                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

            else if (wallpaperEnabled) {

                // Copy the photo to public storage and hand it to a "set as" chooser

                String photoPath = getPhotoPath(photoIndex);
                if (photoPath == "")
                    return;

                // Attempt to find the corresponding image in the gallery
                File f = new File (copyPhotoToGallery(photoIndex, wallpaperEnabled).getPath());
                String path = f.getAbsolutePath();
                // Looks up an existing MediaStore row by file path so that repeated copies reuse
                // its content URI. Otherwise a new row is inserted below.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                        new String[] { path }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    selectedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()) {
                    // Inserted only when the copy exists on disk. If neither branch applies,
                    // selectedUri stays null and no chooser opens.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    selectedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();

                // Open the chooser for image/* handlers
                if (selectedUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(selectedUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app chosen by the user open the MediaStore content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AnalyticsTracker.sendCategorizedEvent("Photo", "Set picture as", photoPath);
                    AnalyticsTracker.sendSecondaryEvent("Photo", "Set picture as");

                    try {
                        startActivity(wallpaperIntent);
                    }
                    // No activity to handle the chooser: fall back to setting the wallpaper directly
                    catch(ActivityNotFoundException e) {
                        // Used only when no activity handles the chooser; the direct path below
                        // then sets pending and shows the toast as usual.
                        if (ChooserHelper.hasWallpaperFallback())
                            ChooserHelper.openWallpaperFallback(this);
                        else {
                            try {
                                if (photoPath != "") {
                                    // If setting the wallpaper fails, wallpaperPending is reset.
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(Gallery127515_Content.this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", photoPath);
                                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                                    }
                                    catch (IOException ioEx) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // Ignored
                            }
                        }

                    }
                }
            }
        }
    }

    private Uri copyPhotoToGallery(int photoIndex, boolean isWallpaper) {

        File dstFile = null;

        // Get photo URI
        String photoPath = getPhotoPath(photoIndex);
        if (photoPath == "")
            return null;

        // Attempt to build correct source URI/path
        Uri srcUri = Uri.parse(photoPath);
        if (srcUri == null)
            return null;

        // Construct filename either from our path name or a sensible alternative
        String fn = srcUri.getLastPathSegment();
        // The extension includes the dot, for example "photo_01.jpg" gives ".jpg".
        String ext = fn.substring(fn.lastIndexOf("."));
        // Wallpaper copies are always named "wallpaper" plus the source extension. uniqueFileUri
        // then numbers them: wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg.
        if (isWallpaper) {
            if (fn != null && !"".equals(fn)) {
                ext = fn.substring(fn.lastIndexOf("."));
                fn = "wallpaper";
            } else {
                fn = "wallpaper";
                ext = ".jpg";
            }
        }
        // If it's not a wallpaper and has no name, treat it as a non-descript photo
        else if (fn == null || "".equals(fn)) {
            fn = "image";
            ext = ".jpg";
        }

        // Public pictures directory, with an extra subfolder for the app
        File dstDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Optimus Prime Wallpaper HD") :
                new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpaper HD"));
        // The subfolder is created on first use.
        if (!dstDir.exists())
            dstDir.mkdirs();

        // Build our full filename
        Uri dstUri = null;
        String fulldstPath = dstDir.getAbsolutePath();
        if (fulldstPath != null)
            fulldstPath = uniqueFileUri(fulldstPath, fn, ext);
        if (fulldstPath != null) {
            dstUri = Uri.parse(fulldstPath);
            if (dstUri != null)
                dstFile = new File(dstUri.getPath());
        }

        if (dstFile != null) {
            // openFd works only for assets stored uncompressed in the APK. Otherwise it throws
            // IOException, nothing is copied, and the scanner broadcast is skipped.
            try {
                // Copy photo
                AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(descriptor, dstFile);
                // Notify the media scanner about the new file
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                // The scan adds the new file to MediaStore, where setAsWallpaper looks it up by
                // path.
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // No partial copy is left for setAsWallpaper to register; the user is told.
                dstFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return dstUri;

    }

    /**
     * Appends 1, 2, ... until the name is free. For example, if image.jpg and image1.jpg exist,
     * the result ends in image2.jpg.
     */
    private static String uniqueFileUri(String path, String fn, String ext) {

        String newFn = fn + ext;
        File f = new File (path, newFn);

        int fnLabel = 0;
        while (f.exists()) {
            fnLabel++;
            newFn = fn + fnLabel + ext;
            f = new File (path, newFn);
        }

        // Returns a file URI with a unique path
        return "file://" + path + File.separator + newFn;

    }

    /**
     * onRequestPermissionsResult dispatches on this code, so it must not clash with request codes
     * handled by the superclass.
     */
    private static final int INTERNAL_STORAGE_PERMISSION_REQUEST = 2;

    /**
     * Always set to INTERNAL_STORAGE_PERMISSION_REQUEST before the rationale dialog reads it.
     */
    private int permissionRequestCode;

    private void requestStoragePermission() {

        // For permission request
        permissionRequestCode = INTERNAL_STORAGE_PERMISSION_REQUEST;

        // See if we have permission to write to external storage
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With permission already granted, the page current at this moment is used.
            this.setAsWallpaper(this.pager.getCurrentItem()); // Set wallpaper only if we pass this test
        } else {
            // Explain to the user why we are asking, if the system suggests it
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Only the OK button leads to a permission request; Cancel dismisses the dialog
                // without asking.
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery127515_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, mClickListener).setNegativeButton(android.R.string.cancel, mClickListener)
                        .create().show();

            } else {
                // Go ahead and request. Results are delivered to the callback
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        INTERNAL_STORAGE_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case INTERNAL_STORAGE_PERMISSION_REQUEST: {
                // An empty grantResults array counts as denied. The page used is the one current
                // when the result arrives, not when the request was made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pager.getCurrentItem());
                }
                return;
            }
            default:
                // For our other permission requests, just call super
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Copies in 8192-byte chunks. Both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File dstFile) throws IOException {

        // Make a copy of an asset file and place it in the destination file

        // The buffer size.
        byte[] buffer = new byte[8192];
        // Used to read from the input file.
        int bytesRead;

        // The input file.
        BufferedInputStream in = null;

        // The output file.
        BufferedOutputStream out = null;

        try {
            // Create a BufferedInputStream that reads from the asset.
            in = new BufferedInputStream(descriptor.createInputStream());

            // Create a BufferedOutputStream that writes to the output file.
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            // Read from the input file until EOF.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyPhotoToGallery skips the media-scanner broadcast for a failed copy.
            throw e; // Rethrow
        } finally {
            try {
                // Clean up the streams.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Returns null when sharing is off or the index has no photo. Otherwise it returns a chooser
     * wrapping an ACTION_SEND intent.
     */
    private Intent createShareIntent(int index) {

        Intent intent = null;
        if (shareEnabled) {

            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // The URI is this authority followed by the asset path from getPhotoPath, so
                    // the provider resolves it against the assets.
                    String authority = "com.mivorio.dev648448.app726206.provider.FileAssetProvider";
                    Uri uri = Uri.parse("content://" + authority + "/" + photoPath);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                else
                    intent = null;
            }

            if (intent != null)
                intent = Intent.createChooser(intent, getString(R.string.share_using));
        }

        return intent;

    }

    private String getPhotoPath(int index) {
        String photoPath = "";
        Resources res = this.getResources();
        String[] photos = res.getStringArray(R.array.Gallery127515_photo_files);
        // An index outside the array yields the empty-string result instead of throwing.
        if (index >= 0 && index < photos.length && !"".equals(photos[index]))
            photoPath = "Gallery127515/gallery_726206_648448_127515/" + photos[index];
        return photoPath;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle(R.string.Gallery127515_activity_title);

        // Handle visibility state for captions - restore from saved instance state if
        // present, otherwise defer to settings
        if (savedInstanceState != null) {
            // Defaults to true when the key is absent. onRestoreInstanceState reads the same key
            // again later.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Create the photo loader the pages share
        bitmapLoader = BitmapLoader.create(this);

        // Create a receiver so we can identify when the system has set the wallpaper from our stream
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Unregistered in onDestroy; registering anywhere else would break that pairing.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Set up our adapter for the view pager
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // 16 dp converted to pixels, for example 32 px at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        // -1 means no index_position extra was given, and the pager then stays on its default
        // page.
        if (restoreIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        // Set up content ads
        AdBanner.setup(this, findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Remove captions if we did not enable them
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Add an optional share icon
        if (shareEnabled) {
            // Added in code rather than from the menu XML. R.id.share must match the case in
            // onOptionsItemSelected.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so it overwrites captionsVisible with the same saved value and
        // defaults to true if the key is absent.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The key "CaptionState" must match the reads in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery127515_activity_title);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        int themeToUse = super.getThemeResId();
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme passes
        // through unchanged.
        if (themeToUse == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeToUse = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeToUse == R.style.DetailOverrides_UnpinnedNoImage)
            themeToUse = R.style.DetailOverrides_PinnedNoImage;
        return themeToUse;
    }
}
