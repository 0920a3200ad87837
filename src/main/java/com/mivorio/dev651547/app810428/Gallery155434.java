/*
 * Shows the photos bundled as assets in a grid and, on a long press, lets the user set one as
 * wallpaper or share it. onCreate sizes square thumbnails to the screen width, builds the
 * RecyclerView around PhotoAdapter, and registers a wallpaper-change receiver that onDestroy
 * unregisters. Each view holder puts its adapter position in the menu item id and the action in
 * the group id, and onContextItemSelected reads both back. Wallpaper requests go through a storage
 * permission check, which onRequestPermissionsResult can resume through pendingPosition.
 * wallpaperInProgress is set by setAsWallpaper and cleared by WallpaperReceiver, so the success
 * toast appears only for changes this activity started.
 */
package com.mivorio.dev651547.app810428;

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
import java.io.OutputStream;

/** The Class Gallery155434. */
public class Gallery155434 extends MivorioActivity implements GridClickListener {

  // ---------------------------------------
  // Constants
  // ---------------------------------------

  /** The Constant shareAllowed. */
  private static final boolean shareAllowed = true;

  /** The Constant wallpaperAllowed. */
  private static final boolean wallpaperAllowed = !DeviceCheck.isRestricted();

  // ---------------------------------------
  // Variables
  // ---------------------------------------
  /** The receiver. */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /** The recycler view. */
  protected RecyclerView recyclerView;

  /** The adapter. */
  PhotoAdapter adapter;

  /** The layout manager. */
  protected RecyclerView.LayoutManager layoutManager;

  /** The layout type. */
  private int layoutType = 1;

  /** The theme color, resolved on first creation. */
  int themeColor = -1;

  /** The last index. */
  private int lastIndex = -1;

  /** The thumbnail size. */
  private int thumbnailSize = 0;

  /** The column count. */
  private int columnCount = 0;

  /** The pending position. */
  private int pendingPosition;

  /** The permission request code. */
  int permissionRequestCode;

  /** The wallpaper in progress. */
  private boolean wallpaperInProgress = false;

  /** The Ad manager. */
  private static MivorioActivity.ActivityHelper adManager = new MivorioActivity.ActivityHelper();

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#isAdEnabled()
   */
  @Override
  protected final boolean isAdEnabled() {
    // The decision is delegated to the shared static helper, which gets this activity and a fixed
    // key.
    return adManager.isEnabled(this, "none");
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#getActivityClasses()
   */
  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#getActivityTitle()
   */
  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery155434_activity_title);
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#inflateLayout()
   */
  @Override
  protected final void inflateLayout() {
    setContentView(R.layout.photo_index_main);
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#showsHomeButton()
   */
  @Override
  protected final boolean showsHomeButton() {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#getScreenName()
   */
  @Override
  protected final String getScreenName() {
    return "Photo Index";
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Listen for wallpaper changes
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper can be set from this screen, so the broadcast that follows
    // setStream is always seen; onDestroy unregisters it.
    registerReceiver(wallpaperReceiver, filter);
    if (themeColor == -1) {
      themeColor = ThemeHelper.getThemeColor(this);
    }
    applyTheme();

    recyclerView = findViewById(R.id.recycler);
    // Without the recycler view the grid setup is skipped, but the ad banner below is still
    // attached.
    if (recyclerView != null) {
      final WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
      final Display display = windowManager.getDefaultDisplay();

      // Compute thumbnail size
      int widthPixels = display.getWidth();
      int heightPixels = display.getHeight();
      // Uses a third of the shorter side, so at least three columns fit across the width in either
      // orientation.
      thumbnailSize = Math.min(widthPixels / 3, heightPixels / 3);
      columnCount = widthPixels / thumbnailSize;
      // Rounds the column count up when the width is not an exact multiple. Example: 1920×1080
      // gives min(640, 360) = 360, and 1920 / 360 = 5, which is less than 5.33, so there are 6
      // columns. At 1080×1920 the division gives exactly 3, so there is no increment.
      if ((columnCount < widthPixels / (double) thumbnailSize)) {
        columnCount++;
      }
      // Recomputes the thumbnail side so the columns fill the width. In the 1920 px example this
      // gives 1920 / 6 = 320 px; at 1080 px it stays 360.
      thumbnailSize = widthPixels / columnCount;
      // Item changes never resize the RecyclerView itself, so it can skip a full relayout when the
      // adapter updates.
      recyclerView.setHasFixedSize(true);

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

      // This activity is passed both as the context and as the click listener that receives
      // openPhoto.
      adapter = new PhotoAdapter(this, thumbnailSize, this);
      if (layoutType == 1) {
        final int spacingInPixels = 4;

        recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacingInPixels));
      }
      recyclerView.setAdapter(adapter);
    }

    AdBanner.attach(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onDestroy()
   */
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate. Without it the receiver would outlive the activity
    // and keep getting broadcasts.
    unregisterReceiver(wallpaperReceiver);
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onStart()
   */
  protected void onStart() {
    super.onStart();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onStop()
   */
  protected void onStop() {
    super.onStop();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onPause()
   */
  protected void onPause() {
    super.onPause();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onResume()
   */
  protected void onResume() {
    super.onResume();
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onBackPressed()
   */
  public void onBackPressed() {
    super.onBackPressed();
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#refreshAds()
   */
  @Override
  public final void refreshAds() {
    super.refreshAds();
    // Attaches the same content banner that onCreate attaches.
    AdBanner.attach(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
   */
  public boolean onContextItemSelected(MenuItem item) {
    // The menu item id carries the adapter position, and the group id carries the action, as set
    // in onCreateContextMenu. NO_POSITION means the view was detached when the menu was built.
    final int position = item.getItemId();
    // Returning early keeps NO_POSITION (-1) from reaching getPhotoPath, where it would index the
    // array out of bounds.
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        // set as wallpaper
        if (wallpaperAllowed) {
          // The position is stored before any permission dialog so the callback that runs later
          // knows which photo to use.
          pendingPosition = position;
          permissionRequestCode = 2; // file access
          // Three outcomes are possible: permission already granted (set the wallpaper now), an
          // explanation dialog first, or a direct system request. The last two finish in
          // onRequestPermissionsResult.
          if (ContextCompat.checkSelfPermission(this,
              android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Explain to the user why the storage permission is needed
              final String explanation = this.getString(R.string.file_save_permission_request);
              // The dialog's OK button sends the system permission request; Cancel does nothing,
              // so no wallpaper is set.
              DialogInterface.OnClickListener dialogOnClickListener =
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                          ActivityCompat.requestPermissions(Gallery155434.this,
                              new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                              permissionRequestCode);
                          break;
                        case DialogInterface.BUTTON_NEGATIVE:
                          // cancel
                          break;
                      }
                    }
                  };
              new AlertDialog.Builder(this).setMessage(explanation)
                  .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                  .setNegativeButton(android.R.string.cancel, dialogOnClickListener).create().show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this,
                  new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
          } else {
            // Permission has already been granted
            setAsWallpaper(pendingPosition);
          }
        }
        break;
      case 2:
        // set picture as
        break;
      case 3:
        // An empty entry in the photo list gives an empty path, and then no share chooser is
        // started.
        if (shareAllowed) {
          Intent shareIntent = null;
          if (shareAllowed) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
              // The content URI is the provider authority followed by the asset path from
              // getPhotoPath, so a receiving app reads the photo through that provider and not
              // from a file.
              shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                  "content://com.mivorio.dev651547.app810428.provider.FileAssetProvider/" + path));
              shareIntent = Intent.createChooser(shareIntent,
                  this.getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
          }
          if (shareIntent != null) {
            startActivity(shareIntent);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    // Both handled groups report the item as consumed, even when nothing was started.
    return true;
  } // end: onContextItemSelected

  /*
   * (non-Javadoc)
   * @see android.support.v4.app.FragmentActivity#onRequestPermissionsResult(int, java.lang.String[],
   * int[])
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    // Requests with other codes are left to the superclass.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // grantResults can be empty when the permission interaction is cancelled, so the length is
    // checked before index 0 is read.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      // Call again
      setAsWallpaper(pendingPosition);
    }
  } // end: onRequestPermissionsResult

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#onCreateOptionsMenu(android.view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.MivorioActivity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /** Gets the photo path. */
  private String getPhotoPath(int index) {
    // Callers must pass a valid index into the photo list. Entries are relative to the gallery
    // asset folder, and an empty entry yields "" so callers can skip it.
    Resources resources = getResources();
    String[] photoPaths = resources.getStringArray(R.array.Gallery155434_photo_files);
    String fullPath = "";
    if (!"".equals(photoPaths[index])) {
      fullPath = "Gallery155434/gallery_810428_651547_155434/" + photoPaths[index];
    }
    return fullPath;
  }

  /**
   * Sets the as wallpaper.
   * 
   * @param position the new as wallpaper
   */
  private void setAsWallpaper(int position) {
    // Repeats the check made in onContextItemSelected, because this method is also reached from
    // the permission callback.
    if (!wallpaperAllowed) {
      return; // disabled
    }

    // On old devices the asset stream is set directly as wallpaper; otherwise a copy is saved to
    // the Pictures folder and offered to a "set picture as" chooser.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PhotoSaveHelper.canWriteDirectly())) {
      // Set the wallpaper from the asset stream
      String path = getPhotoPath(position);
      // On the old-device path the asset is streamed straight into WallpaperManager, and nothing
      // is written to storage.
      if (path != "") {
        try {
          // Set before setStream so the wallpaper-changed broadcast that follows finds it true and
          // shows the success toast.
          wallpaperInProgress = true;
          InputStream imageIs = getResources().getAssets().open(path);
          WallpaperManager.getInstance(this).setStream(imageIs);
          imageIs.close();
          Analytics.logEvent("Photo", "Set as wallpaper", path);
          Analytics.logEvent("Photo", "Set as wallpaper");
        } catch (IOException e) {
          // Cleared on failure so a later wallpaper change made by another app does not show a
          // success message.
          wallpaperInProgress = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      // Offer the saved copy to a chooser
      if (wallpaperAllowed) {
        {
          String path = getPhotoPath(position);
          if (path != "") {
            Uri wallpaperFileUri = copyPhotoToPictures(position, wallpaperAllowed);
            File wallpaperFile = new File(wallpaperFileUri.getPath());
            String wallpaperFileName = wallpaperFile.getAbsolutePath();
            // Looks up an existing MediaStore row whose DATA column equals the copy's absolute
            // path, to get a content URI that other apps can open.
            Cursor wallpaperCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[] {wallpaperFileName}, null);
            Uri wallpaperUri = null;
            if (wallpaperCursor != null && wallpaperCursor.moveToFirst()) {
              int id = wallpaperCursor.getInt(wallpaperCursor.getColumnIndex(MediaStore.Images.Media._ID));
              wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(
                  id));
            } else if (wallpaperFile.exists()) {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, wallpaperFileName);
              wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed on both branches, after the id has been read from it.
            if (wallpaperCursor != null) {
              wallpaperCursor.close();
            }

            if (wallpaperUri != null) {
              // ACTION_ATTACH_DATA with an image URI is the "set picture as" request; apps that
              // handle it, such as a wallpaper or contact picker, are shown in the chooser.
              Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");
              // Lets the chosen app read and write the MediaStore URI without holding storage
              // permission itself.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(wallpaperIntent, this.getString(
                  R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              Analytics.logEvent("Photo", "Set picture as", path);
              Analytics.logEvent("Photo", "Set picture as");
              try {
                // If no activity can take the chooser, the helper's fallback dialog is shown when
                // allowed; otherwise the asset is streamed into WallpaperManager as on old
                // devices.
                startActivity(chooser);
              } catch (ActivityNotFoundException ex) {
                // No chooser target: use the fallback or set the asset stream directly
                if (PhotoSaveHelper.isFallbackAllowed()) {
                  PhotoSaveHelper.showFallbackDialog(this);
                } else {
                  try {
                    if (path != "") {
                      try {
                        // Same flag handling as the old-device branch above, so the receiver
                        // confirms the change.
                        wallpaperInProgress = true;
                        InputStream imageIs = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(imageIs);
                        imageIs.close();
                        Analytics.logEvent("Photo", "Set as wallpaper", path);
                        Analytics.logEvent("Photo", "Set as wallpaper");
                      } catch (IOException e) {
                        wallpaperInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                      }
                    }
                  } catch (NullPointerException ex2) {
                    // ignored
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Copy photo to pictures.
   * 
   * @param position the position
   * @param forWallpaper the for wallpaper
   * @return the uri of the copy
   */
  private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
    Uri photoUri = null;
    File photoFile = null;
    String path = getPhotoPath(position);
    String photoFileName = "";
    String photoFileExtension = "";
    if (path != "") {
      photoUri = Uri.parse(path);
      if (photoUri != null) {
        photoFileName = photoUri.getLastPathSegment();
        photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

        // For wallpaper the base name is replaced with "wallpaper" and the extension is kept.
        // Example: "…/sunset.png" gives "wallpaper.png". Non-wallpaper copies keep their name,
        // with "image.jpg" as the default.
        if (forWallpaper) {
          if (photoFileName != null && !"".equals(photoFileName)) {
            photoFileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
            photoFileName = "wallpaper";
          } else {
            photoFileExtension = ".jpg";
            photoFileName = "wallpaper";
          }
        } else {
          if (photoFileName == null || "".equals(photoFileName)) {
            photoFileExtension = ".jpg";
            photoFileName = "image";
          }
        }

        File picturesDirectory = null;
        // getExternalStoragePublicDirectory exists from API 8 on; older builds assemble the same
        // Pictures path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picturesDirectory =
              new File(Environment.getExternalStoragePublicDirectory(
                  Environment.DIRECTORY_PICTURES), File.separator + "eye makeup tutorials");
        } else {
          picturesDirectory =
              new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                  + File.separator + "eye makeup tutorials");
        }

        if (!picturesDirectory.exists()) {
          picturesDirectory.mkdirs();
        }
        String directoryPath = picturesDirectory.getAbsolutePath();
        if (directoryPath != null) {
          directoryPath = uniqueFilePath(directoryPath, photoFileName, photoFileExtension);
        }
        // The URI is reset so the method returns the destination copy's URI and not the asset path
        // parsed above.
        photoUri = null;
        if (directoryPath != null) {
          photoUri = Uri.parse(directoryPath);
          if (photoUri != null) {
            photoFile = new File(photoUri.getPath());
          }
        }
        if (photoFile != null) {
          try {
            // openFd throws an IOException for assets stored compressed in the package. That case
            // is caught below, so no copy is written and the method goes on without one.
            AssetFileDescriptor descriptor = getResources().getAssets().openFd(path);
            copyAssetToFile(descriptor, photoFile);
            // Make the new file visible in Gallery etc.
            Intent mediaScanIntent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
    }
    return photoUri;
  }

  /**
   * Make a unique file path from a base path (must exist), file name and extension.
   * 
   * @param basePath
   * @param fileName
   * @param extension
   * @return path
   */
  private static String uniqueFilePath(String basePath, String fileName, String extension) {
    String thisFileName = fileName + extension;
    File file = new File(basePath, thisFileName);
    int index = 0;
    while (file.exists()) {
      thisFileName = fileName + (++index) + extension;
      file = new File(basePath, thisFileName);
    }
    return "file://" + basePath + File.separator + thisFileName;
  }

  /**
   * Copy asset to file.
   * 
   * @param fileDescriptor
   * @param destination
   */
  private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File destination)
      throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      // Copies in 8 KB chunks until read returns -1, writing only the bytes actually read in each
      // pass.
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(fileDescriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destination));
      int bytesRead;
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      // The streams are closed in finally so they are released after a failed copy too. Closing
      // the buffered output flushes its last chunk to the file.
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.mivorio.dev651547.app810428.GridClickListener#openPhoto(int)
   */
  @Override
  public final void openPhoto(int position) {
    Class<?> detailsClass;
    try {
      // The detail activity is looked up by name; if that class cannot be found, the tap does
      // nothing.
      detailsClass = Class.forName("com.mivorio.dev651547.app810428.Gallery155434_Content");
      Intent intent = new Intent(this, detailsClass);
      // If the detail activity is already in the task, the activities above it are cleared and it
      // is brought forward instead of stacking another copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The detail screen reads the tapped adapter position from the "index_position" extra.
      intent.putExtra("index_position", position);
      IntentLauncher.start(this, intent);
    } catch (ClassNotFoundException ex) {
      // no class, do nothing
    }
  }

  // ---------------------------------------
  // Classes
  // ---------------------------------------

  /** Receiver for wallpaper change broadcasts. */
  private final class WallpaperReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      // Every wallpaper change fires this, including changes by other apps, so the flag limits the
      // toast to changes this activity started.
      if (wallpaperInProgress) {
        // The wallpaper was set by this activity, so confirm it to the user.
        CharSequence text = context.getText(R.string.wallpaper_set_successfully);
        int duration = Toast.LENGTH_LONG;

        // Show the successful wallpaper message
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        // Cleared after one confirmation so later changes stay silent.
        wallpaperInProgress = false;
      }
    }// end: onReceive
  }// end class: WallpaperReceiver

  /** Photo adapter. */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    // ---------------------------------------
    // Variables
    // ---------------------------------------

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The resources. */
    Resources resources;

    /** The photo paths. */
    String[] photoPaths;

    private GridClickListener clickListener;

    /** The image loader. */
    private FragmentSettings imageLoader = null;

    /** The thumbnail size. */
    private int thumbnailSize;

    /**
     * Thumbnails are read from this array, while getPhotoPath uses the full photo array. The same
     * position indexes both, so the two arrays must list the photos in the same order and number.
     */
    int photoFilesResId = R.array.Gallery155434_photo_index_files;

    // ---------------------------------------
    // Constructors
    // ---------------------------------------

    /**
     * Instantiates a new photo adapter.
     * 
     * @param context the context
     * @param thumbnailSize the thumbnail size
     * @param clickListener the click listener
     */
    public PhotoAdapter(Context context, int thumbnailSize,
        GridClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = FragmentSettings.getInstance(context);
      resources = context.getResources();
      photoPaths = resources.getStringArray(photoFilesResId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    // ---------------------------------------
    // Adapter operations
    // ---------------------------------------

    /*
     * (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
      return photoPaths.length;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
      // Binding is skipped when the inflated layout has no thumbnail view.
      if (viewHolder != null && viewHolder.thumbnail != null) {
        String imageLocation = "Gallery155434/gallery_810428_651547_155434/" + photoPaths[position];

        ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, imageLocation);
        // The view is tagged with the expected asset location before the lookup. The tag is
        // cleared only when a drawable comes back at once.
        viewHolder.thumbnail.setTag(imageLocation);

        // The loader either returns a drawable right away or returns null, and imageTask is handed
        // to it in both cases.
        BitmapDrawable image = imageLoader.getDrawable(imageLocation, imageTask);
        if (image != null) {
          viewHolder.thumbnail.setImageDrawable(image);
          viewHolder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * Inflated with attachToRoot false: the parent supplies layout params, and RecyclerView
     * attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View itemView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
    }

    /** View holder for each photo. */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {

      ImageView thumbnail = null;

      private GridClickListener clickListener;

      /**
       * The thumbnail is sized to a size×size square, so the grid cells match the width computed
       * in onCreate.
       */
      public PhotoViewHolder(View itemView, int size, GridClickListener listener) {
        super(itemView);
        clickListener = listener;
        itemView.setOnClickListener(this);
        // With both flags false no menu listener is set, so a long press shows no empty menu.
        if (wallpaperAllowed || shareAllowed) {
          // Only offer a context menu when it has entries
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }

      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          // getAdapterPosition is read at click time, so the position reflects any change in the
          // data since the view was bound.
          int position = getAdapterPosition();
          clickListener.openPhoto(position);
        }
      }

      /*
       * (non-Javadoc)
       * @see
       * android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu,
       * android.view.View, android.view.ContextMenu.ContextMenuInfo)
       */
      @Override
      public void onCreateContextMenu(ContextMenu menu, View view,
          ContextMenu.ContextMenuInfo info) {
        // The adapter position is passed as the menu item id.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAllowed) {
          // Group 1 means wallpaper and group 3 means share, matching the switch in
          // onContextItemSelected. The item id carries the position, which is NO_POSITION if the
          // holder is detached.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    } // end class: PhotoViewHolder
  } // end class: PhotoAdapter
} // end class: Gallery155434

// end file: Gallery155434.java
