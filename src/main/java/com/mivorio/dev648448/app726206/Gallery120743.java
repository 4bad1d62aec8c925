/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes the thumbnails from the display, attaches PhotoAdapter to
 * the RecyclerView, and registers a wallpaper-changed receiver that onDestroy unregisters. A long
 * press builds a context menu whose item id carries the adapter position. onContextItemSelected
 * either shares the asset through a content URI, or checks storage permission and calls applyPhoto
 * with the position kept in pendingPosition; when permission must be requested,
 * onRequestPermissionsResult finishes that call. applyPhoto either streams the asset into
 * WallpaperManager or copies it to public Pictures storage and offers it through a chooser, and
 * wallpaperPending links the direct path to the receiver's success toast.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery120743 extends MivorioActivity 
{
    /**
     * Static, so every instance of this activity shares one helper; here it is used only for the
     * ad check.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    
    @Override
    protected final boolean isHomeButtonEnabled()
    {
        return false;
    }
    
    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityName()
    {
        return "Photo Index";
    }
    
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery120743_activity_title);
    }

    @Override
    protected final boolean shouldShowAds()
    {
        // The fixed reference string is handed to the helper's ad check as it stands.
        String ref = "none";

        return activityHelper.isAdsEnabled(this,ref);
    }
            
    @Override
    protected final void setLayout()
    {
        setContentView(R.layout.photo_index_main);
    }
    /**
     * -1 marks the id as not yet loaded; onCreate fills it from AppConfig only while it still
     * holds -1.
     */
    int configId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entry, the wallpaper
     * case in onContextItemSelected and all of applyPhoto.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and back to false on
     * IOException, or by WallpaperChangeReceiver once it has shown the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay zero until onCreate computes them. ThumbnailHolder reads thumbnailSize, so holders
     * must only be created after onCreate has run its sizing step.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical linear
     * list without it.
     */
    private int layoutType = 1;
    /**
     * Set to 2 when the wallpaper item is chosen and used as the request code from the rationale
     * dialog, which matches case 2 in onRequestPermissionsResult.
     */
    int storageRequestCode;
    
    private Uri copyPhotoToPictures(int index, boolean isWallpaper)
    {
        Uri picUri = null;
        
        String path = getPhotoPath(index);
        
        if (path != "")
        {
            Uri uri = Uri.parse(path);
                    
            if (uri != null)
            {
                String lastSegment = uri.getLastPathSegment();

                String fileName = lastSegment;
                // The extension keeps its leading dot, so a last segment of "sunset.jpg" gives
                // ".jpg".
                String ext = lastSegment.substring(lastSegment.lastIndexOf("."));

                if (isWallpaper)
                {
                    if (lastSegment != null && !"".equals(lastSegment))
                    {
                        // For a wallpaper copy only the base name changes: "sunset.jpg" becomes
                        // "wallpaper" plus ".jpg", which uniqueFilePath turns into wallpaper.jpg,
                        // or wallpaper1.jpg if that file already exists.
                        fileName = "wallpaper";
                        ext = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                    else
                    {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else
                {
                    if (lastSegment != null && !"".equals(lastSegment))
                    {
                    }
                    else
                    {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }
                
                File directory;
                // getExternalStoragePublicDirectory exists from Froyo on. Older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Optimus Prime Wallpaper HD");
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpaper HD");
                }
                
                // mkdirs also creates any missing parent folders, so the copy target exists before
                // uniqueFilePath probes it.
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                
                String stringPath = directory.getAbsolutePath();
                if (stringPath != null)
                {
                    stringPath = uniqueFilePath(stringPath, fileName, ext);
                }
                
                File out = null;
                if (stringPath != null)
                {
                    picUri = Uri.parse(stringPath);
                    if (picUri != null)
                    {
                        out = new File(picUri.getPath());
                    }
                }
                
                if (out != null)
                {
                    
                    try
                    {
                        // openFd opens the asset by its relative path. The scanner broadcast that
                        // follows asks the media scanner to index the new file so it can show up
                        // in MediaStore, which applyPhoto queries next.
                        copyStream(getResources().getAssets().openFd(path), out);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picUri));
                        return picUri;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // No partial copy is left for the caller to register; the user is told.
                        out.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return picUri;
                    }
                }
                else
                {
                    return picUri;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Maps a photo index to its asset path by prefixing the gallery folder to the matching entry
     * of the photo_files array; an empty entry yields "". The index must be within that array.
     * Adapter positions count the photo_index_files array, so the two arrays are expected to line
     * up entry for entry.
     */
    private String getPhotoPath(int index)
    {
        String path = "";

        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(R.array.Gallery120743_photo_files);

        if (!"".equals(photoFiles[index]))
        {            
            path = "Gallery120743/gallery_726206_648448_120743/" + photoFiles[index];
        }
        
        return path;
    }
    
    private static String uniqueFilePath(String folder, String baseName, String extension)
    {
        String path;
        int tries = 0;
        File file = new File(folder, baseName + extension);

        while (file.exists())
        {
            file = new File(folder, baseName + ++tries + extension);
        }

        path = "file://" + folder + File.separator + file.getName();

        return path;
    }
    
    /**
     * Copies the asset through an 8 KB buffer until read returns -1. The finally block closes
     * input then output; closing the buffered output flushes its last bytes, so an IOException
     * there is logged and rethrown like one from the copy loop. Deleting a partial file is left to
     * the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File outFile)
    throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try
        {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(outFile));

            int bytesRead;
            while ((bytesRead = bis.read(buf)) != -1)
            {
                bos.write(buf, 0, bytesRead);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (bis != null)
                {
                    bis.close();
                }
                if (bos != null)
                {
                    bos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Holds the chosen adapter position across the asynchronous permission request so
     * onRequestPermissionsResult can apply the same photo later.
     */
    private int pendingPosition;
    
    /**
     * Before Gingerbread, unless the chooser is forced, the asset stream goes straight to
     * WallpaperManager. Otherwise the photo is copied to the public Pictures folder, given a
     * MediaStore entry, and offered through an ACTION_ATTACH_DATA chooser. When no activity can
     * handle that, and no help is to be shown, it falls back to the direct path.
     */
    private void applyPhoto(int position)
    {
        if (wallpaperEnabled)
        {
            // The direct path is taken only on releases before Gingerbread when ChooserHelper does
            // not prefer the chooser; all other cases copy the file and use the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserHelper.prefersChooser())
            {
                // Set the wallpaper directly from the bundled asset
                String path = getPhotoPath(position);
                
                if (path != "")
                {
                    try
                    {
                        // Set before setStream because a successful call leads to the
                        // ACTION_WALLPAPER_CHANGED broadcast, and the receiver shows its toast
                        // only while this flag is true.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(path);

                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try
                        {
                            manager.setStream(in);
                        }
                        finally
                        {
                            // The asset stream is closed even when setStream throws; that
                            // exception then reaches the catch below, which clears the flag.
                            in.close();
                        }

                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", path);
                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                // Copy the photo to external storage and offer it through the system chooser
                String path = getPhotoPath(position);
                if (path != "")
                {
                    // wallpaperEnabled is always true inside this branch, so the copy is always
                    // given the "wallpaper" base name.
                    Uri photoUri = copyPhotoToPictures(position, wallpaperEnabled);
                    File imageFile = new File(photoUri.getPath());
                    String imageFilePath = imageFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, asking only for its _ID.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imageFilePath }, null);

                    Uri uri = null;
                    // A matching row is turned into a content URI by appending its id, so id 42
                    // gives the images content URI followed by "/42". Without a match, a new row
                    // is inserted, but only if the copied file exists on disk.
                    if (c != null && c.moveToFirst())
                    {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (imageFile.exists())
                    {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, imageFilePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch built the URI; a null URI means no
                    // MediaStore entry was found or made, and nothing is offered.
                    if (c != null)
                    {
                        c.close();
                    }

                    if (uri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // These flags pass read and write access to the MediaStore URI on to
                        // whichever app the user picks.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent destIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // The chooser is started in a new task.
                        destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        AnalyticsTracker.sendCategorizedEvent("Photo", "Set picture as", path);
                        AnalyticsTracker.sendSecondaryEvent("Photo", "Set picture as");

                        try
                        {
                            startActivity(destIntent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // When no activity can handle the chooser, ChooserHelper's own
                            // fallback is tried first; the asset is streamed straight into
                            // WallpaperManager only when it has none.
                            if (ChooserHelper.hasWallpaperFallback())
                            {
                                ChooserHelper.openWallpaperFallback(this);
                            }
                            else // Fall back to setting the wallpaper directly
                            {
                                try
                                {
                                    if (path != "")
                                    {
                                        try
                                        {
                                            // As on the direct path, the flag goes up before
                                            // setStream so the receiver can confirm the change.
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(path);

                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try
                                            {
                                                manager.setStream(in);
                                            }
                                            finally
                                            {
                                                in.close();
                                            }

                                            AnalyticsTracker.sendCategorizedEvent("Photo", "Set as wallpaper", path);
                                            AnalyticsTracker.sendSecondaryEvent("Photo", "Set as wallpaper");
                                        }
                                        catch (IOException e2)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ex)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
   
    /**
     * Supplies one grid cell per entry of photo_index_files, read once when the adapter is built.
     * Each bind starts a thumbnail load through a single BitmapLoader that all bindings share.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private final LayoutInflater inflater;
        private BitmapLoader imageCache = null;
        
        int galleryArrayRes = R.array.Gallery120743_photo_index_files;
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(galleryArrayRes);

        public PhotoAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Created once per adapter, so every binding goes through the same loader instance.
            imageCache = BitmapLoader.create(context);
        }

        @Override
        public final int getItemCount()
        {
            return fileNames.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder vh = new ThumbnailHolder(v);
            return vh;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder vh = (ThumbnailHolder)holder;
            if (vh != null && vh.thumbnail != null)
            {
                // Thumbnails come from the same asset folder as the full photos, but take their
                // names from the index array.
                String path = "Gallery120743/gallery_726206_648448_120743/" + fileNames[position];
                
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, path);
                
                // The path is set as the view's tag before loading. When the loader hands back a
                // drawable at once, it is shown and the tag is cleared; when it returns null, the
                // tag keeps the path and the image is left to the task passed in.
                vh.thumbnail.setTag(path);
                BitmapDrawable bitmap = imageCache.load(path, task);
                
                if (bitmap != null)
                {
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            
            // each data item is just a string in this case

            public ThumbnailHolder(View v)
            {
                super(v);
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Each thumbnail is made square at thumbnailSize pixels using LinearLayout
                    // params, so the size computed in onCreate is applied per cell.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view)
            {
                // getAdapterPosition can be RecyclerView.NO_POSITION for a holder that is not
                // bound, and that value is passed on as the extra as it stands.
                int position = this.getAdapterPosition();
                try
                {
                    // The content activity is looked up by class name; if the class cannot be
                    // found, the exception is swallowed and the click does nothing.
                    Class activityClass = Class.forName("com.mivorio.dev648448.app726206.Gallery120743_Content");

                    Intent intent = new Intent(Gallery120743.this, activityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.start(Gallery120743.this, intent);

                } catch (ClassNotFoundException exc)
                {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // Group 1 marks wallpaper and group 3 marks share; the adapter position is stored
                // as the item id, which onContextItemSelected reads back as the photo index.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches context-menu picks on the group id and treats the item id as the photo position.
     * It returns true for the wallpaper and share groups, and also for group 2, and passes every
     * other group to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;
        int position = item.getItemId();
        // NO_POSITION is what getAdapterPosition() returns for an unbound holder. The item id
        // carries the adapter position, so items without a real position go to the superclass.
        if (position != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1: // Wallpaper
                    if (wallpaperEnabled)
                    {
                        // Remember the request so it can be completed once permission is granted
                        storageRequestCode = 2;
                        // Stored before the permission check, because the permission result
                        // arrives later in a separate callback.
                        pendingPosition = position;
                        
                        // Ask for storage permission before saving the photo
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // When a rationale should be shown, a dialog explains the need first;
                            // OK requests the permission with storageRequestCode and Cancel does
                            // nothing. Otherwise the request goes straight out with code 2, the
                            // same value.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String alertMessage = getString(R.string.file_save_permission_request);
                                
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch(which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120743.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else
                        {
                            // With permission already granted the photo is applied right away,
                            // without going through onRequestPermissionsResult.
                            applyPhoto(pendingPosition);
                        }
                    }
                    break;

                case 2: // Save Photo
                    break;

                case 3: // Share Photo
                    if (shareEnabled)
                    {
                        Intent destIntent = null;

                        if (shareEnabled)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            // Sharing reads its asset path the same way as the wallpaper path
                            // does, so an empty entry in the photo array leaves destIntent null
                            // and nothing is started.
                            String path = getPhotoPath(position);
                            if (path != "")
                            {
                                // The stream extra is a content URI made from the app's file-asset
                                // provider authority plus the asset's relative path, so the file
                                // is served straight from assets and never copied for sharing.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app726206.provider.FileAssetProvider/" + path));
                                destIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }

                        if (destIntent != null)
                        {
                            startActivity(destIntent);
                        }
                    }
                    break;

                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }
    
    /**
     * Only request code 2 is handled here; on a grant it applies the photo saved in
     * pendingPosition, and on a denial or cancellation nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2: // Set Wallpaper
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    applyPhoto(pendingPosition);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
    /**
     * Turns the system wallpaper-changed broadcast into a success toast, but only while
     * wallpaperPending is set. Changes made through the chooser or by other apps leave the flag
     * false and show nothing.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver 
    {
        private WallpaperChangeReceiver()
        {
        }
        
        @Override
        public final void onReceive(Context context, Intent intent) 
        {
            if (wallpaperPending) 
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast so a later wallpaper change from elsewhere does not
                // repeat it.
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {     
        boolean handled = super.onCreateOptionsMenu(menu);
        return handled;
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Listen for wallpaper changes to confirm a pending wallpaper update
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);
        
        if (configId == -1)
        {
            configId = AppConfig.getAppId(this);
        }
        
        setupTitle(R.string.Gallery120743_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Size thumbnails to a third of the smaller screen side, then fit the columns to the width
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail size starts as a third of the smaller screen side, and the column count is
            // rounded up so the cells fill the width. On 1280x720: min(426, 240) = 240; 1280/240 =
            // 5, which is below 5.33, so 6 columns; final size 1280/6 = 213. On 1080x1920: 360,
            // exactly 3 columns, size stays 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double)display.getWidth()/(double)thumbnailSize))
            {
                ++columnCount;
            }
            thumbnailSize = display.getWidth() / columnCount;
            
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutType is set in its field initializer to 1, so the grid branch with columnCount
            // columns is the one taken.
            switch (layoutType)
            {
                // The LinearLayoutManager allows items to be presented in a list view
                case 0:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;

                // The GridLayoutManager allows items to be presented in a grid view
                case 1:
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            // Spacing decoration is added only for the grid layout; a linear list gets none.
            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            
            // The adapter is attached after the layout manager and decoration, once thumbnailSize
            // is final, because holders read that size when they are created.
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adHolder = findViewById(R.id.contentAdLayout);

        // AdBanner is given the holder as returned by findViewById, whether or not the layout
        // contains it.
        AdBanner.setup(this, adHolder);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Pairs with the registration in onCreate; the activity must not outlive this receiver's
        // registration.
        unregisterReceiver(wallpaperReceiver);
    }
}
