/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, with captions that can be
 * toggled and menus to share a photo or set it as wallpaper. Photo file names, titles and captions
 * come from parallel string-array resources indexed by page position, and asset paths are built by
 * prefixing a fixed folder. Setting wallpaper goes through a storage-permission check, then copies
 * the asset into the public Pictures folder, finds or creates its MediaStore row and offers a
 * chooser, with direct WallpaperManager fallbacks. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast on a wallpaper-change broadcast while
 * wallpaperPending is set. Caption visibility survives recreation under the "CaptionState" key and
 * is pushed to the page fragments as pages scroll or the option is toggled.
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

public class Gallery120743_Content extends MivorioActivity
   implements ViewPager.OnPageChangeListener {


   /**
    * Static, so one helper is shared by every instance of this activity; it is only consulted to
    * decide whether ads are shown.
    */
   private static final MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

   /**
    * Both pagerAdapter and pager are assigned in onCreate, so every callback that touches them
    * relies on onCreate having run first.
    */
   PhotoPagerAdapter pagerAdapter;
   PhotoViewPager pager;
   /**
    * Set to 2 on each check and handed to requestPermissions from the rationale dialog;
    * onRequestPermissionsResult matches the same literal 2.
    */
   private int permissionRequestCode;
   int selectedPosition = -1;
   private boolean restorePosition = true;
   /**
    * Fixed when the instance is constructed; when false, the wallpaper context item, the wallpaper
    * option and setPhotoAsWallpaper itself are all disabled.
    */
   private boolean wallpaperEnabled = !DeviceCheck.isRestrictedDevice();
   private boolean shareEnabled = true;
   private boolean captionsEnabled = true;
   private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
   /**
    * Set to true just before a direct WallpaperManager write and set back to false on failure or
    * when the change broadcast arrives, so the toast only follows changes this activity made
    * itself. The chooser path never sets it.
    */
   private boolean wallpaperPending = false;
   /**
    * Only an initial value: onCreate and onRestoreInstanceState overwrite it from saved state or
    * from captionsEnabled.
    */
   private boolean captionsVisible = captionsEnabled;
   private BitmapLoader bitmapLoader = null;

   /**
    * Inner (non-static) receiver so it can read and reset the activity's wallpaperPending flag.
    */
   private final class WallpaperChangeReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         // Wallpaper changes made by other apps also fire this broadcast; the flag keeps them from
         // producing a toast here.
         if (wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         }
      }
   }


   private Uri copyPhotoToPictures(int position, boolean asWallpaper) {

      String path = getPhotoPath(position);
      Uri filePath = null;

      if (path != "") {
         Uri photoUri = Uri.parse(path);
         if (photoUri != null) {

            String baseFileName = null;
            String extension = null;
            String filename = photoUri.getLastPathSegment();
            // The extension keeps its dot: "a.jpg" gives ".jpg", which uniqueFileUrl appends after
            // the base name.
            extension = filename.substring(filename.lastIndexOf("."));
            baseFileName = filename;
            // For wallpaper copies only the base name changes, so a ".png" asset stays ".png"
            // while the name becomes "wallpaper".
            if (asWallpaper) {
               if (filename != null && !"".equals(filename)) {
                  extension = filename.substring(filename.lastIndexOf("."));
                  baseFileName = "wallpaper";
               }
               else {
                  baseFileName = "wallpaper";
                  extension = ".jpg";
               }
            }
            else {
               if (filename == null || "".equals(filename)) {
                  baseFileName = "image";
                  extension = ".jpg";
               }
            }

            File destFolder = null;
            // From API 8 the public Pictures directory is asked for; on older versions the same
            // folder is built by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               // set file folder based on Android version
               destFolder = new File(
                     Environment.getExternalStoragePublicDirectory(
                           Environment.DIRECTORY_PICTURES),
                     File.separator + "Optimus Prime Wallpaper HD");
            }
            else {
               destFolder = new File(
                     Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpaper HD");
            }

            // create folder if it doesn't already exist
            if (!destFolder.exists()) {
               // mkdirs also creates any missing parent directories.
               destFolder.mkdirs();
            }

            // get folder's absolute path
            String gFolderPath = destFolder.getAbsolutePath();

            if (gFolderPath != null) {
               // generate a unique file path in the folder, using the base name and extension
               gFolderPath = uniqueFileUrl(gFolderPath, baseFileName, extension);
            }

            // convert the file path to a file URI
            if (gFolderPath != null) {
               filePath = Uri.parse(gFolderPath);
            }

            // get the file from the file URI
            File f = null;
            if (filePath != null) {
               f = new File(filePath.getPath());
            }

            // if a destination file was determined
            if (f != null) {
               try {
                  // The asset path is relative to the assets root, e.g.
                  // "Gallery120743/gallery_726206_648448_120743/a.jpg", exactly as built by
                  // getPhotoPath.
                  AssetFileDescriptor fd = this.getResources().getAssets().openFd(path);
                  copyAssetToFile(fd, f);

                  // Asks the media scanner to index the new file so it can show up in MediaStore,
                  // where setPhotoAsWallpaper then looks it up by path.
                  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filePath);
                  sendBroadcast(mediaScanIntent);
               } catch (IOException e) {
                  e.printStackTrace();
                  // No partial copy is left for the caller to register; the user is told.
                  f.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }

      return filePath;
   }


   private static String uniqueFileUrl(String filename, String basename, String extension) {
      int enumerator = 0;

      // add the extension to the filename
      String enumeratedFilename = basename + extension;

      // create the File
      File enumeratedFile = new File(filename, enumeratedFilename);

      while (enumeratedFile.exists()) {
         // ask for a new filename and file
         enumerator++;
         enumeratedFilename = basename + enumerator + extension;
         enumeratedFile = new File(filename, enumeratedFilename);
      }

      // convert filename to a URI format
      filename = "file://" + filename + File.separator + enumeratedFilename;

      return filename;
   }


   /**
    * Positions outside 0..count-1 are ignored, which lets onPageScrolled pass position+1 on the
    * last page. instantiateItem returns the fragment the FragmentManager already holds or creates
    * one, and records it in the adapter's weak-reference map.
    */
   private void updateFragmentCaptions(int position, boolean captionsVisible,
                                       boolean performAnimation)
   {
      // validate the page
      if (position >= 0 && position < pagerAdapter.getCount()) {
         PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
         if (f != null) {
            f.setCaptionVisible(captionsVisible, performAnimation);
         }
      }

   }


   /**
    * Copies the asset in 8 KB chunks; IOExceptions are logged and rethrown so copyPhotoToPictures
    * can delete the partial file. Both streams are closed in finally, input first.
    */
   private static void copyAssetToFile(AssetFileDescriptor assetFile, File toFile)
         throws IOException
   {
      InputStream fileAsStream = null;
      BufferedOutputStream outputStream = null;
      try {
         byte[] data = new byte[8192];
         fileAsStream = new BufferedInputStream(assetFile.createInputStream());
         outputStream = new BufferedOutputStream(
               new FileOutputStream(toFile));
         int readCount;
         // read returns -1 at end of stream; only readCount bytes are written because the last
         // chunk is usually shorter than the buffer.
         while ((readCount = fileAsStream.read(data)) != -1) {
            outputStream.write(data, 0, readCount);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if (fileAsStream != null) {
               fileAsStream.close();
            }
            if (outputStream != null) {
               outputStream.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }


   /**
    * Returns null when sharing is disabled or the page has no path; otherwise a chooser around an
    * ACTION_SEND of type image/jpeg. The stream extra is a content URI made of the app's provider
    * authority, a slash and the asset path, e.g.
    * ".../provider.FileAssetProvider/Gallery120743/gallery_726206_648448_120743/a.jpg".
    */
   private Intent createShareIntent(int position) {
      Intent intent = null;

      if (shareEnabled) {

         // create base intent
         if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            // add intent sender
            if (shareEnabled) {
               String path = getPhotoPath(position);
               if (path != "") {
                  intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev648448.app726206.provider.FileAssetProvider"
                              + "/" + path));
               }
               else {
                  // no path, so can't provide a file to share
                  intent = null;
               }
            }
         }

         // prepare chooser if requested
         if (intent != null) {
            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
         }
      }

      return intent;
   }


   /**
    * Returns "" for a position outside the photo array or an empty entry. Otherwise it returns the
    * asset path. For example, entry "a.jpg" becomes
    * "Gallery120743/gallery_726206_648448_120743/a.jpg". The array is re-read from resources on
    * every call.
    */
   private String getPhotoPath(int pos) {
      String[] photoArray =
            getResources().getStringArray(R.array.Gallery120743_photo_files);

      String file = "";
      if (pos >= 0 && pos < photoArray.length && !"".equals(photoArray[pos])) {
         file = photoArray[pos];
      }

      // An empty result is returned as-is, so callers can test for "" to mean no photo at this
      // position.
      if (file != "") {
         file = "Gallery120743/gallery_726206_648448_120743" + "/" + file;
      }
      return file;
   }


   /**
    * From Gingerbread on, or when a chooser is available, copies the photo to Pictures, finds or creates its
    * MediaStore row, and offers an ACTION_ATTACH_DATA chooser. If no activity handles that, a
    * fallback handler is used, or the asset is streamed straight into WallpaperManager. Without a
    * chooser, the asset is set directly.
    */
   private void setPhotoAsWallpaper(int position)
   {
      if (wallpaperEnabled) {
         Uri mediaPath = null;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ChooserHelper.prefersChooser()) {
            if (wallpaperEnabled) {

               String path = getPhotoPath(position);
               if (path != "") {
                  // wallpaperEnabled is true inside this branch, so the copy is always named
                  // "wallpaper" plus the original extension.
                  Uri copiedPath = copyPhotoToPictures(position, wallpaperEnabled);

                  File file = new File(copiedPath.getPath());
                  String filePath = file.getAbsolutePath();

                  // The scan broadcast sent during the copy is handled asynchronously, so the row
                  // matching this absolute path in _data may not exist yet; in that case a row is
                  // inserted directly below.
                  String[] mediaProjection = new String[]{MediaStore.MediaColumns._ID};
                  Cursor c = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        mediaProjection, "_data=? ", new String[]{filePath}, null);

                  if (c != null && c.moveToFirst()) {
                     final int idCol = c.getColumnIndex(MediaStore.MediaColumns._ID);
                     final int id = c.getInt(idCol);
                     // Builds the row's content URI from its id, e.g. id 42 gives
                     // EXTERNAL_CONTENT_URI + "/42".
                     mediaPath = Uri.withAppendedPath(
                           MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                  }
                  else if (file.exists()) {
                     ContentValues values = new ContentValues();
                     values.put(MediaStore.Images.Media.DATA, filePath);

                     mediaPath = this.getContentResolver().insert(
                           MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  }
                  if (c != null) {
                     c.close();
                  }

                  if (mediaPath != null) {
                     final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                     intent.setDataAndType(mediaPath, "image/*");
                     intent.putExtra("mimeType", "image/*");
                     // Grants let the app picked in the chooser read (and write) the MediaStore
                     // URI without holding storage permissions of its own.
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                           | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                     Intent attachIntent = Intent.createChooser(intent,
                           this.getString(R.string.set_as_chooser_title));
                     attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                     AnalyticsTracker.sendCategorizedEvent("Photo",
                           "Set picture as", path);
                     AnalyticsTracker.sendSecondaryEvent("Photo",
                           "Set picture as");

                     // If no activity can take the attach-data chooser, ChooserHelper's fallback
                     // is tried first, then the asset is streamed straight into WallpaperManager.
                     try {
                        this.startActivity(attachIntent);
                     } catch (ActivityNotFoundException e) {
                        if (ChooserHelper.hasWallpaperFallback()) {
                           ChooserHelper.openWallpaperFallback(this);
                        }
                        else {
                           try {
                              // if chooser not supported, set as wallpaper directly
                              if (path != "") {
                                 try {
                                    // Set before setStream so the WALLPAPER_CHANGED broadcast that
                                    // follows a successful write is answered with the success
                                    // toast.
                                    wallpaperPending = true;
                                    InputStream fIn = this.getResources().getAssets().open(path);
                                    WallpaperManager manager =
                                          WallpaperManager.getInstance(this);
                                    try {
                                       // The finally closes the asset stream whether or not
                                       // setStream succeeds.
                                       manager.setStream(fIn);
                                    } finally {
                                       fIn.close();
                                    }

                                    AnalyticsTracker.sendCategorizedEvent("Photo",
                                          "Set as wallpaper", path);
                                    AnalyticsTracker.sendSecondaryEvent("Photo",
                                          "Set as wallpaper");

                                 } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                 }
                              }
                           } catch (NullPointerException f) {
                              // ignored
                           }
                        }
                     }
                  }
               }
            }
         }
         else {
            // older Android versions without a chooser, set as wallpaper directly
            String path = getPhotoPath(position);
            // Reached only below Gingerbread when ChooserHelper.prefersChooser returns false; no
            // copy or MediaStore row is made on this path.
            if (path != "") {
               try {
                  wallpaperPending = true;
                  InputStream fIn = this.getResources().getAssets().open(path);
                  WallpaperManager manager = WallpaperManager.getInstance(this);
                  try {
                     manager.setStream(fIn);
                  } finally {
                     fIn.close();
                  }

                  AnalyticsTracker.sendCategorizedEvent("Photo",
                        "Set as wallpaper", path);
                  AnalyticsTracker.sendSecondaryEvent("Photo",
                        "Set as wallpaper");
               } catch (IOException e2) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
   }


   /**
    * With WRITE_EXTERNAL_STORAGE already granted it sets the current page as wallpaper at once.
    * Otherwise it requests the permission, first behind a rationale dialog if the system suggests
    * one, and onRequestPermissionsResult resumes with the wallpaper step on a grant. Cancelling
    * the dialog leaves nothing to resume.
    */
   private void checkStoragePermission() {
      permissionRequestCode = 2;
      if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
      {
         if (ActivityCompat.shouldShowRequestPermissionRationale(this,
               Manifest.permission.WRITE_EXTERNAL_STORAGE))
         {
            String permissionMessage = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener permClick = new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                     case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(
                              Gallery120743_Content.this,
                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                              permissionRequestCode);
                        break;
                     case DialogInterface.BUTTON_NEGATIVE:
                     default:
                        break;
                  }
               }
            };
            AlertDialog d = new AlertDialog.Builder(this)
                  .setMessage(permissionMessage)
                  .setPositiveButton((android.R.string.ok), permClick)
                  .setNegativeButton((android.R.string.cancel), permClick)
                  .create();
            d.show();
         }
         else {
            // The literal 2 is the same code stored in permissionRequestCode and matched in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);
         }
      }
      else {
         final int currentIndex = pager.getCurrentItem();
         setPhotoAsWallpaper(currentIndex);
      }
   }


   @Override
    public void onPageScrollStateChanged(int state)
    {   }


    @Override
    public void onPageScrolled(int position, float positionOffset)
    {
        // While dragging, the current page and the next one can both be on screen, so both are
        // synced without animation; position+1 past the last page is dropped by the bounds check.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }


    @Override
    public void onPageSelected(int position)
    {
        // clear old selected item
        pager.photoViewRef = null;
        // select new item
        updateFragmentCaptions(position, captionsVisible, false);
    }


   @Override
   protected boolean shouldShowAds() {
      return activityHelper.isAdsEnabled(this, "none");
   }


   @Override
   protected boolean isHomeButtonEnabled() {
      return true;
   }


   @Override
   protected void setLayout() {
      setContentView(R.layout.photo_main);
   }


   @Override
    public int getThemeResId() {
        int theme = super.getThemeResId();

        // Maps each unpinned detail theme to its pinned counterpart; any other theme from the
        // superclass is returned unchanged.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }


   @Override
   protected String getActivityTitle() {
      return getString(R.string.Gallery120743_activity_title);
   }

   @Override
   protected String getActivityName() {
      return "Photo";
   }


   @Override
    public String[] getActivityClasses() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   public void onBackPressed() {

      super.onBackPressed();

   }

   @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches on the group ids given in onCreateContextMenu: 1 is wallpaper and 3 is share,
        // while group 2 is consumed with no action. Every other group is passed to the superclass.
        final int currentIndex = pager.getCurrentItem();
        boolean itemSelected = false;

        if (currentIndex != -1) {

            switch(item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Wallpaper goes through the permission check, which calls
                        // setPhotoAsWallpaper itself once storage access is granted.
                        checkStoragePermission();
                    }
                    itemSelected = true;
                    break;
                }
                case 2: {
                    itemSelected = true;
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentIndex);
                        // createShareIntent gives null when the current page has no path, so
                        // nothing is started then.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    itemSelected = true;
                    break;
                }
                default:
                    itemSelected = super.onContextItemSelected(item);
            }

        }
        else {
            itemSelected = super.onContextItemSelected(item);
        }

        return itemSelected;
    }

   @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state is read before the adapter exists so that fragments created by getItem
        // start with the right visibility. bitmapLoader is likewise created before the adapter
        // because getItem passes it to every fragment.
        super.onCreate(savedInstanceState);

        setupTitle(R.string.Gallery120743_activity_title);

        if (savedInstanceState != null) {
            // Falls back to true if the bundle lacks the "CaptionState" key.
            captionsVisible = savedInstanceState.getBoolean("CaptionState",
                true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

        bitmapLoader = BitmapLoader.create(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime; onDestroy unregisters this same receiver
        // instance.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
        int pagerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              16, getResources().getDisplayMetrics());
        pager.setPageMargin(pagerPadding);
        pager.setAdapter(pagerAdapter);
        // The activity listens to its own pager, so scrolling and selection drive the caption sync
        // callbacks.
        pager.setOnPageChangeListener(this);

        // populate with last stored position
        if (restorePosition) {
           // The launching intent may carry "index_position"; -1 means it is absent, and the pager
           // then stays on its first page.
           int position = -1;
           Bundle extras = this.getIntent().getExtras();
           if (extras != null) {
              position = extras.getInt("index_position", -1);
           }
           if (position != -1) {
              // set current item
              pager.setCurrentItem(position, false);
           }
        }

      AdBanner.setup(this, findViewById(R.id.contentAdLayout),
            AdSize.Placement.CONTENT);

   }


   @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Items are told apart by group id (1 wallpaper, 3 share), not by item id, which is 0
            // for both; onContextItemSelected switches on getGroupId.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.photo_viewer_options_menu, menu);

      if (menu != null) {

         // Entries from the inflated menu are removed rather than hidden when their feature is
         // disabled.
         if (!captionsEnabled) {
            menu.removeItem(R.id.captions);
         }
         if (!wallpaperEnabled) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      if (shareEnabled) {
         // The share item is added in code with id R.id.share, which onOptionsItemSelected
         // handles; it is always shown as an action with an icon.
         MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
               R.string.options_menu_share);
         if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (shareItem != null) {
               shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
               shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
         }

      }

      return super.onCreateOptionsMenu(menu);
   }


   @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);

    }


   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;

      switch (item.getItemId()) {
         case R.id.captions: {
            // Flips the shared flag, animates the change on the current page, then applies it
            // without animation to every other fragment still reachable through the adapter's weak
            // references; cleared or collected references are skipped.
            captionsVisible = !captionsVisible;
            final int position = pager.getCurrentItem();
            updateFragmentCaptions(position, captionsVisible, true);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
               WeakReference<Fragment> fragmentReference =
                     pagerAdapter.fragments.get(i);
               Fragment fragment = null;
               if (fragmentReference != null) {
                  fragment = fragmentReference.get();
               }

               // update all fragments that are not currently selected
               if (i != position && fragment != null) {
                  ((PhotoViewerFragment) fragment)
                        .setCaptionVisible(captionsVisible, false);
               }
            }

            break;
         }
         case R.id.set_as_wallpaper: {
            checkStoragePermission();
            break;
         }
         case R.id.share:
            // Starts the share chooser for whichever page is current when the action is tapped.
            startActivity(createShareIntent(this.pager.getCurrentItem()));
            break;
         default:
            result = super.onOptionsItemSelected(item);
      }

      return result;
   }


   @Override
    protected void onPause() {
        super.onPause();
    }


   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults)
   {
      switch (requestCode) {
         case 2:
            // Only the first result is checked because exactly one permission is requested under
            // this code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               final int currentIndex = pager.getCurrentItem();
               setPhotoAsWallpaper(currentIndex);
            }
            break;
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            // Restored here as well as in onCreate, before the superclass restores the rest of the
            // state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState",
                    true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
   }


    @Override
    protected void onStart() {
        super.onStart();
    }


   @Override
   protected void onStop() {
      super.onStop();
   }

   /**
    * Creates one PhotoViewerFragment per photo and lets FragmentStatePagerAdapter save and destroy
    * off-screen pages. It also keeps weak references by position so the caption toggle can reach
    * live fragments without keeping them alive.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

      Map<Integer, WeakReference<Fragment>> fragments =
            new HashMap<Integer, WeakReference<Fragment>>();

      public PhotoPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);

         WeakReference<Fragment> w = fragments.get(position);
         if (w != null) {
            // The map entry stays but is cleared, so a later lookup yields a reference whose get
            // returns null until the page is instantiated again.
            w.clear();
         }
      }

      @Override
      public int getCount() {
         // The count is re-read from resources on every call, so it always matches the photo array
         // that getPhotoPath and getItem index.
         return getResources().getStringArray(R.array.Gallery120743_photo_files).length;
      }

      @Override
      public Fragment getItem(int position) {
         // Builds the fragment from the photo, title and caption arrays at the same index, so the
         // title and caption arrays must be at least as long as the photo array. The current
         // caption flag and the shared bitmapLoader are passed in.
         PhotoViewerFragment f = null;
         Resources res = getResources();
         if (res != null) {
            String[] photos = res.getStringArray(R.array.Gallery120743_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery120743_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery120743_photo_captions);

            if (photos != null && titles != null && captions != null) {
               f = PhotoViewerFragment.newInstance(
                     "Gallery120743/gallery_726206_648448_120743" + "/" + photos[position],
                     titles[position], captions[position], captionsVisible, bitmapLoader);

            }
         }
         return f;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         // The superclass returns the existing fragment for this position or a new one from
         // getItem; any older reference for the position is cleared and replaced.
         Object result = super.instantiateItem(container, position);
         if (result != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) result;
            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
               fragmentRef.clear();
            }
            fragments.put(position, new WeakReference<Fragment>(fragment));
         }

         return result;
      }
   }

}
