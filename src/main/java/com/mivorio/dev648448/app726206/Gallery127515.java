/*
 * An activity that shows a grid of photo thumbnails read from the app's bundled assets and acts on
 * a chosen photo. onCreate sizes square thumbnails from the display width, installs a grid layout
 * manager and a PhotoAdapter, and registers a receiver for wallpaper changes. A tap on a holder
 * opens the content activity at that position. A long press builds a context menu whose item id is
 * the adapter position and whose group id picks the action. The wallpaper action passes a
 * storage-permission check before applyPhoto, and the share action hands a provider content Uri to
 * a send chooser. The wallpaperSetPending flag links applyPhoto to WallpaperReceiver so that a
 * confirmation appears once per set.
 */
package com.mivorio.dev648448.app726206;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery127515 extends MivorioActivity {
    /**
     * Static, so every instance of this activity shares it; it is used only to decide whether ads
     * are shown.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * -1 means not yet fetched; onCreate asks AppConfig only while it still holds -1.
     */
    int appId = -1;

    private Uri buildPhotoUri(int position, boolean temporary) {
        String destFile = null;
        Uri sourceUri = null;
        Uri destUri = null;

        final String assetPath = getAssetPath(position);

        if (assetPath != "") {
            sourceUri = Uri.parse(assetPath);

            if (sourceUri != null) {
                String imageName = sourceUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
                String imageExt = imageName.substring(imageName.lastIndexOf("."));
                String dstName = imageName;

                // Temporary copies are named "wallpaper" plus the asset's extension, so repeated
                // wallpaper sets give wallpaper.jpg, wallpaper1.jpg and so on.
                if (temporary) {
                    dstName = "wallpaper";
                    if ((imageName != null) && (!"".equals(imageName))) {
                        dstName = "wallpaper";
                        imageExt = imageName.substring(imageName.lastIndexOf("."));
                    } else {
                        imageExt = ".jpg";
                    }
                } else {
                    // Non-temporary copies keep the asset's own file name, with "image.jpg" as the
                    // name for an empty one.
                    if ((imageName == null) || ("".equals(imageName))) {
                        dstName = "image";
                        imageExt = ".jpg";
                    }
                }

                File destDir = null;
                // getExternalStoragePublicDirectory exists from Froyo on; older builds spell out
                // the same Pictures subfolder by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Optimus Prime Wallpaper HD");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpaper HD");
                }

                // Creates the folder and any missing parents on first use so the copy has
                // somewhere to go.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String destDirPath = destDir.getAbsolutePath();

                if (destDirPath != null) {
                    destFile = uniqueFilePath(destDirPath, dstName, imageExt);
                }

                if (destFile != null){
                    destUri = Uri.parse(destFile);
                }

                File dstFile = null;

                if (destUri != null) {
                    dstFile = new File(destUri.getPath());
                }

                if (dstFile != null){
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset makes it throw FileNotFoundException, which
                        // the IOException handler catches.
                        copyStream(this.getResources().getAssets().openFd(assetPath), dstFile);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left for the caller to register; the user is told.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return destUri;
    }

    /**
     * Maps an adapter position to a path in the assets folder using the photo_files array, e.g.
     * entry "a.jpg" gives "Gallery127515/gallery_726206_648448_127515/a.jpg". An empty entry gives
     * "". Positions come from the thumbnail index array, so the two arrays must stay parallel and
     * of equal length, or an index can fall outside photo_files and throw.
     */
    private String getAssetPath(int position) {
        final String assetDir = "Gallery127515/gallery_726206_648448_127515/";
        String assetPath = "";

        String [] photoIndexNames = getResources().getStringArray(R.array.Gallery127515_photo_files);

        if (!"".equals(photoIndexNames[position])) {
            assetPath = assetDir + photoIndexNames[position];
        }
        return assetPath;
    }

    private static String uniqueFilePath(String dirPath, String fileName, String suffix) {
        String result = fileName + suffix;
        File file = new File(dirPath, result);
        int fileId = 0;
        while (file.exists()) {
            result = fileName + (++fileId) + suffix;
            file = new File(dirPath, result);
        }
        result = "file://" + dirPath + File.separator + result;
        return result;
    }

    /**
     * Copies the asset into dst in 8 KB chunks, logging and rethrowing any IOException. Both
     * streams are closed in finally, and an exception thrown while closing replaces one thrown
     * earlier.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int count;
            // read returns -1 at end of stream, and a short read fills only part of buf, so only
            // count bytes are written.
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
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
     * Supplies one grid cell per entry of the thumbnail index array. Its field initialisers call
     * the activity's getResources, so it must be built once the activity has its resources, as
     * onCreate does.
     */
    final public class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private BitmapLoader imageCache = null;
        int photoIndexFilesRes = R.array.Gallery127515_photo_index_files;
        Resources resources = getResources();
        String[] photoIndexFiles = resources.getStringArray(photoIndexFilesRes);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // The loader is created once per adapter and shared by every bind, so thumbnails are
            // fetched through one place.
            imageCache = BitmapLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            // Builds the thumbnail path in the same asset folder that getAssetPath uses, but from
            // the index files array rather than the full photo files.
            if ((viewHolder != null) && (viewHolder.thumbnail != null)){
                // Load thumbnail
                String rawDir = "Gallery127515/gallery_";
                String previewDir = rawDir + "726206_648448_127515" + "/";

                String fileName = previewDir + photoIndexFiles[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, fileName);

                // The tag is set to the file name before load is called. A drawable returned
                // straight away is shown at once and the tag is cleared. A null result leaves the
                // tag holding the file name and no image set here.
                viewHolder.thumbnail.setTag(fileName);
                BitmapDrawable thumbnail = imageCache.load(fileName, task);

                if (thumbnail != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbnail);
                    viewHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell is inflated with the parent's context and is not attached, as RecyclerView
            // requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * The context menu listener is attached only when at least one menu action is enabled. The
         * thumbnail is forced to a square of thumbnailSize, which onCreate computes before the
         * adapter exists.
         */
        final public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperSupported || shareSupported) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Open the content activity for the clicked photo
             *
             * @param view The view that was clicked
             */
            @Override
            public final void onClick(View view) {
                // getAdapterPosition gives RecyclerView.NO_POSITION for a holder that is no longer
                // bound, and that value is passed on unchanged.
                final int position = getAdapterPosition();
                try {
                    // The content activity is found by name at run time, so its absence only makes
                    // the tap do nothing. CLEAR_TOP removes any activities above an existing
                    // instance of it.
                    Class<?> cls = Class.forName("com.mivorio.dev648448.app726206.Gallery127515_Content");
                    Intent intent = new Intent(Gallery127515.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("index_position", position);
                    IntentLauncher.start(Gallery127515.this, intent);
                } catch (ClassNotFoundException ex) {
                    // Content activity is missing
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as the item id, and the group id encodes the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Shows a confirmation when a wallpaper set from this activity has been applied
     */

    private class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Fires on any wallpaper change while registered. The toast appears only when this
         * activity started the change, and clearing the flag limits it to one toast per set.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected final boolean isHomeButtonEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery127515_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // The decision is left to the shared helper.
        return activityHelper.isAdsEnabled(this, "none");
    }

    @Override
    protected final void setLayout() {
        // Set up main layout
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Defaults to handled; only the fall-through paths ask the superclass.
        boolean selected = true;

        int position = item.getItemId();
        // Item ids are adapter positions set in onCreateContextMenu, and getAdapterPosition gives
        // RecyclerView.NO_POSITION for an unbound holder, which can never name a photo.
        if (position == RecyclerView.NO_POSITION) {
            // Not our selection, pass it on
            selected = super.onContextItemSelected(item);
        }
        else {
            // Group ids match those added in onCreateContextMenu; group 2 is accepted and ignored.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        // Request code 2 is the case handled in onRequestPermissionsResult.
                        // pendingItemId keeps the photo position across the asynchronous
                        // permission prompt so the result callback can resume with it.
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When Android suggests a rationale, a dialog explains the request
                            // first. OK asks for the permission, and Cancel leaves the wallpaper
                            // unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                                                ActivityCompat.requestPermissions(Gallery127515.this, permissions, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler);
                                builder.create().show();
                            } else {
                                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                // Uses the literal 2, the same value just stored in
                                // permissionRequestCode.
                                ActivityCompat.requestPermissions(this, permissions, 2);
                            }
                        }
                        else {
                            // Permission is already granted, so the wallpaper is applied at once.
                            applyPhoto(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareSupported) {
                        applyShare(position);
                    }
                    break;
                default:
                    // Not our selection, pass it on
                    selected = super.onContextItemSelected(item);
                    break;
            }
        }

        return selected;
    }

    /**
     * Sets the photo as wallpaper in one of two ways. Below Gingerbread, unless ChooserHelper
     * prefers a chooser, the asset stream goes straight to WallpaperManager. Otherwise the photo
     * is copied to storage, found or registered in MediaStore, and offered through a "set picture
     * as" chooser.
     */
    private void applyPhoto(int position) {
        if (wallpaperSupported) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !ChooserHelper.prefersChooser()) {

                // Supported on earlier OS versions using the Wallpaper Manager
                String fileName = getAssetPath(position);
                if (fileName != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast it causes
                        // finds the flag set. It is lowered again on failure so no false
                        // confirmation appears.
                        wallpaperSetPending = true;
                        InputStream in = this.getResources().getAssets().open(fileName);

                        try {
                            WallpaperManager.getInstance(Gallery127515.this).setStream(in);
                        } finally {
                            // The asset stream is closed even if setStream throws.
                            in.close();
                        }

                        // Analytics
                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", fileName);
                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery127515.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperSupported) {
                // Supported on recent OS versions using the "Set picture as" chooser
                final String assetPath = getAssetPath(position);

                if (assetPath != "") {
                    Uri destUri = null;

                    // Build and Uri for saving the image
                    destUri = buildPhotoUri(position, wallpaperSupported);

                    // Get the full file path
                    File destFilePath = new File(destUri.getPath());
                    String fullPath = destFilePath.getAbsolutePath();
                    Uri imageUri = null;

                    ContentResolver cr = this.getContentResolver();
                    String[] projection = { MediaStore.Images.Media._ID };
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[] {
                            fullPath
                    };

                    // Looks for a MediaStore row whose DATA column equals the copied file's path.
                    // A match with id 42 gives EXTERNAL_CONTENT_URI/42. With no match, a row is
                    // inserted, but only if the copy exists on disk.
                    Cursor mediaCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    if (mediaCursor!= null && mediaCursor.moveToFirst()) {
                        int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri uri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        imageUri = Uri.withAppendedPath(uri, String.valueOf(id));
                    } else {
                        if (destFilePath.exists()){
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fullPath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    if (mediaCursor != null) {
                        mediaCursor.close();
                    }

                    // When neither lookup nor insert produced a Uri, no chooser is launched and
                    // nothing is shown.
                    if (imageUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                        wallpaperIntent.setDataAndType(imageUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the content Uri.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Launch the chooser
                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Analytics
                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set picture as", assetPath);
                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set picture as");

                        try {
                            // With no activity able to handle the chooser, ChooserHelper's
                            // fallback is used if present. Otherwise the asset is streamed into
                            // WallpaperManager exactly as on older builds.
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            if (ChooserHelper.hasWallpaperFallback()) {
                                ChooserHelper.openWallpaperFallback(this);
                            }
                            else {
                                // No chooser activity present on this device. Fall back to manual wallpaper
                                try {
                                    String fileName = getAssetPath(position);
                                    if (fileName != "") {
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream in = this.getResources().getAssets().open(fileName);

                                            try {
                                                WallpaperManager.getInstance(Gallery127515.this).setStream(in);
                                            } finally {
                                                in.close();
                                            }

                                            // Analytics
                                            AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", fileName);
                                            AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                                        } catch (IOException ioe) {
                                            wallpaperSetPending = false;
                                            Toast.makeText(Gallery127515.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException nex) {
                                    // Do nothing - allow the user to fail gracefully
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    private PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Fixed when the activity instance is created; holders read it to decide on a context menu,
     * and applyPhoto reads it before acting.
     */
    private boolean wallpaperSupported = !DeviceCheck.isRestrictedDevice();
    private boolean shareSupported = true;
    /**
     * Shared between applyPhoto, which raises it, and WallpaperReceiver, which shows the toast and
     * lowers it.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Stays 0 until onCreate computes it from the display; holders read it when they are created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration, 0 or any other value a vertical list.
     */
    private int layoutType = 1;

    /**
     *  Message passing and response handling
     */

    int permissionRequestCode;
    /**
     * Photo position waiting on the storage permission result.
     */
    private int pendingItemId;

    /**
     *  Share
     */

    private void applyShare(int position) {
        // Shares the original asset through a content Uri served under the app's FileAssetProvider
        // authority, with the asset path appended. The MIME type is always image/jpeg. An empty
        // asset path leaves sendIntent null, so nothing is started.
        Intent sendIntent = null;

        if (shareSupported) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String path = getAssetPath(position);
            if (path != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev648448.app726206.provider.FileAssetProvider/" + path);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
            else {
                sendIntent = null;
            }
        }

        if (sendIntent != null) {
            startActivity(sendIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up content receiver
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built so a wallpaper change at any point in this
        // activity's life is seen.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Get the app ID
        if (appId == -1) {
            appId = AppConfig.getAppId(this);
        }

        // Set the title
        setupTitle(R.string.Gallery127515_activity_title);

        // Calculate how many columns and the thumbnail size
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter display side and the column count rounds up to
            // cover the width, then cells are resized to fill it. A 1000x1800 display gives
            // min(333, 600) = 333, 1000/333 = 3 columns, rounded up to 4 because 3 < 3.003, and a
            // size of 1000/4 = 250. A 1080x1920 display gives 360, exactly 3 columns, and a size
            // of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double)display.getWidth() / (double)thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Configure the Recycler View
            recyclerView.setHasFixedSize(true);


            // Set the layout manager based on how we want the device configured
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Initialise the adapter class that will build and supply the layout
            // for the grid pages to the recyclerView.
            photoAdapter = new PhotoAdapter(Gallery127515.this);

            // Add the Item divider spacing decoration only if the layout is grid mode
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            // Set the adapter on the recyclerView.
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad banner goes into its own layout slot, separate from the grid.
        AdBanner.setup(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; an activity must unregister receivers it
        // registered before it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handles action bar item selection
     *
     * @param item A selected menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Case 2 is the wallpaper storage-permission request. On a grant, applyPhoto resumes with
        // the saved pendingItemId, and a denial ends the action silently.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyPhoto(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
