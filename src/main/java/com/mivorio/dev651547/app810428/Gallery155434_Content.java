/*
 * Shows a swipeable gallery of photos listed in a string-array resource, one PhotoViewerFragment
 * per page, and lets the user toggle captions, share the current photo or use it as wallpaper.
 * PhotoPagerAdapter builds each page from parallel files, titles and captions arrays and keeps
 * weak references by position, so the caption toggle can reach live pages. The shared
 * captionsVisible flag is pushed to pages as they scroll into view and is saved under
 * "CaptionState" across recreation. A wallpaper request checks the storage permission, copies the
 * asset to a public file, registers it with MediaStore and offers an attach chooser, with a direct
 * WallpaperManager path as fallback. wallpaperPending links that direct path to WallpaperReceiver,
 * which confirms success on the next wallpaper-changed broadcast.
 */
package com.mivorio.dev651547.app810428;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery155434_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
     */
    private boolean useIntentIndex = true;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Static, so every instance of this activity shares it; isAdEnabled asks it with the key
     * "none".
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * setAsWallpaper sets this to 2 and the rationale dialog requests with it, matching the
     * literal 2 that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    /**
     * Fixed at construction from DeviceCheck.isRestricted(); when false, the wallpaper menu items
     * are hidden and setPhotoAs returns at once.
     */
    private boolean wallpaperSupported = !DeviceCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance removes only its own
     * receiver.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on IOException or once
     * WallpaperReceiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * One flag for all pages; onCreate and onRestoreInstanceState overwrite this initial value.
     */
    private boolean captionsVisible = captionsEnabled;
    private FragmentSettings fragmentSettings = null;

    @Override
    protected final boolean isAdEnabled() {
        return Gallery155434_Content.activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getActivityStyle() {
        // Unpinned detail styles are swapped for their pinned counterparts, keeping the
        // background-image choice; any other style passes through unchanged.
        int style = super.getActivityStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery155434_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.initializeActivity();
        // A saved state wins, and a missing key defaults to true; only a fresh start takes
        // captionsEnabled.
        if(bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        else {
            this.captionsVisible = this.captionsEnabled;
        }

        this.fragmentSettings = FragmentSettings.getInstance(this);
        // Listening for ACTION_WALLPAPER_CHANGED lets WallpaperReceiver confirm a wallpaper set
        // directly through WallpaperManager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // A 16dp gap between pages. At density 2.0 that is 32 pixels.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        // The listener is attached before the jump to the intent index, so that jump also reaches
        // onPageSelected and syncs captions.
        this.pager.setOnPageChangeListener(this);
        if(this.useIntentIndex) {
            int index = -1;
            Bundle extras = this.getIntent().getExtras();
            if(extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // Only a supplied index moves the pager; without the extra it keeps its initial page.
            if(index != -1) {
                this.pager.setCurrentPage(index, false);
            }
        }

        // refreshAds re-attaches the banner to the same container and placement.
        AdBanner.attach(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.attach(this, this.findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser around an image/jpeg ACTION_SEND whose stream is a content URI made by
     * appending the asset-relative photo path to the provider authority. It returns null when
     * sharing is off or getPhotoPath gives nothing for the position, e.g. a position past the end
     * of the files array.
     */
    private Intent createShareIntent(int position) {
        if(this.shareEnabled) {
            Intent shareIntent;
            if(this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String path = this.getPhotoPath(position);
                if(path != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev651547.app810428.provider.FileAssetProvider/" + path));
                }
                else {
                    shareIntent = null;
                }
            }
            else {
                shareIntent = null;
            }

            if(shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to an asset path by prefixing the gallery's asset folder to the file
     * name from the files array. For example, files[0] = "a.jpg" gives
     * "Gallery155434/gallery_810428_651547_155434/a.jpg"; a negative or too-large position returns
     * the initial value unchanged.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] files = this.getResources().getStringArray(R.array.Gallery155434_photo_files);
        if(position >= 0 && position < files.length) {
            path = files[position];
            if(path != "") {
                path = "Gallery155434/gallery_810428_651547_155434/" + path;
            }
        }

        return path;
    }

    /**
     * instantiateItem on a FragmentStatePagerAdapter hands back the page fragment already held for
     * that position or creates one, so this reaches the live page; positions outside 0..count-1
     * are ignored.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate) {
        PhotoViewerFragment fragment = null;
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            Object item = this.pagerAdapter.instantiateItem(this.pager, position);
            if(item != null) {
                fragment = ((PhotoViewerFragment)item);
            }
        }

        if(fragment != null) {
            fragment.setCaptions(showCaptions, animate);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While swiping, both pages that can be on screen get the current caption state without
        // animation. Swiping from page 3 to 4 reports position 3 and updates 3 and 4; on the last
        // page position + 1 equals the count and is skipped by updateFragment's range check.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pendingListener = null;
        // Selection also covers jumps that produce no scroll callbacks, such as the one made in
        // onCreate.
        this.updateFragment(position, this.captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Captions and wallpaper entries come from the inflated menu and are removed when their
        // feature is off.
        if(menu != null) {
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // Share is added in code with R.id.share, which onOptionsItemSelected matches, and is
            // shown as an action with its icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the captions item falls through to the toggle below; everything else is dispatched
        // here.
        if(itemId != R.id.captions) {
            switch(itemId) {
                case R.id.set_as_wallpaper:
                    this.setAsWallpaper();
                    return true;
                case R.id.share:
                    this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        // The current page animates its caption change and every other live page switches at once.
        // Pages whose weak reference was cleared or never made are skipped, and pages created
        // later read captionsVisible in getItem.
        this.captionsVisible = !this.captionsVisible;
        int currentItem = this.pager.getCurrentItem();
        this.updateFragment(currentItem, this.captionsVisible, true);
        for(int position = 0; position < this.pagerAdapter.getCount(); ++position) {
            Fragment fragment = null;
            WeakReference<Fragment> reference = this.pagerAdapter.fragmentsByPosition.get(position);
            if(reference != null) {
                fragment = reference.get();
            }

            // The cast holds because getItem only creates PhotoViewerFragment pages.
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
            if(position != currentItem && photoFragment != null) {
                photoFragment.setCaptions(this.captionsVisible, false);
            }
        }

        return true;
    }

    /**
     * WRITE_EXTERNAL_STORAGE is needed because setPhotoAs writes a copy of the photo to public
     * storage. With the permission it goes straight to setPhotoAs; otherwise it asks, through a
     * rationale dialog when the platform wants one, and the result comes back to
     * onRequestPermissionsResult under code 2.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button asks for the permission
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery155434_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery155434_Content.this.permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(this.getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            this.setPhotoAs(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here; a grant continues with the current page, while a
        // denial or an empty result array, as on a cancelled request, does nothing.
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if(grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            this.setPhotoAs(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if(currentItem != -1) {
            // Group 2 is consumed with no action.
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperSupported) {
                        this.setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentItem);
                        if(shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Two routes. Before Gingerbread, when PhotoSaveHelper.canWriteDirectly() is false, the asset
     * is streamed straight into WallpaperManager. Otherwise the asset is copied to a public file,
     * matched to a MediaStore row, and handed to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setPhotoAs(int position) {
        if(!this.wallpaperSupported) {
            return;
        }

        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !PhotoSaveHelper.canWriteDirectly()) {
            String path = this.getPhotoPath(position);
            if(path != "") {
                try {
                    // The flag goes up before setStream so the wallpaper-changed broadcast that
                    // follows finds it set and WallpaperReceiver shows the success toast.
                    this.wallpaperPending = true;
                    InputStream imageStream = this.getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(imageStream);
                    imageStream.close();
                    // Two events are logged, one carrying the asset path and one without it.
                    Analytics.logEvent("Photo", "Set as wallpaper", path);
                    Analytics.logEvent("Photo", "Set as wallpaper");
                    return;
                }
                catch(IOException exception) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            return;
        }

        if(!this.wallpaperSupported) {
            return;
        }

        String path = this.getPhotoPath(position);
        if(path != "") {
            Uri imageUri = null;
            Uri fileUri = this.createPhotoUri(position, this.wallpaperSupported);
            File file = new File(fileUri.getPath());
            String absolutePath = file.getAbsolutePath();
            // Looks up an existing MediaStore row whose DATA column equals that absolute path.
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
            if(cursor != null && cursor.moveToFirst()) {
                // The content URI is the images collection URI with the row _ID appended; an _ID
                // of 57 gives the collection URI followed by "/57".
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            }
            else if(file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whichever branch produced imageUri.
            if(cursor != null) {
                cursor.close();
            }

            if(imageUri != null) {
                // ACTION_ATTACH_DATA lets the user pick an app to take the image, with read and
                // write grants on the MediaStore URI.
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(imageUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Analytics.logEvent("Photo", "Set picture as", path);
                Analytics.logEvent("Photo", "Set picture as");
                try {
                    this.startActivity(chooser);
                    return;
                }
                catch(ActivityNotFoundException notFound) {
                    // When no app can take the intent, the fallback dialog is preferred; only when
                    // it is not allowed does the direct WallpaperManager path run.
                    if(PhotoSaveHelper.isFallbackAllowed()) {
                        PhotoSaveHelper.showFallbackDialog(this);
                        return;
                    }
                    // No app can take the picture, so set it as wallpaper directly
                    try {
                        if(path != "") {
                            try {
                                this.wallpaperPending = true;
                                InputStream imageStream = this.getResources().getAssets().open(path);
                                WallpaperManager.getInstance(this).setStream(imageStream);
                                imageStream.close();
                                Analytics.logEvent("Photo", "Set as wallpaper", path);
                                Analytics.logEvent("Photo", "Set as wallpaper");
                            }
                            catch(IOException exception) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        return;
                    }
                    catch(NullPointerException exception) {
                    }
                }
            }
        }
    }

    private Uri createPhotoUri(int position, boolean forWallpaper) {
        String path = this.getPhotoPath(position);
        File file = null;
        if(path != "") {
            Uri assetUri = Uri.parse(path);
            if(assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png".
                String extension = name.substring(name.lastIndexOf("."));
                if(forWallpaper) {
                    if(name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if(name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                // From Froyo on, the public Pictures directory comes from the platform; older
                // versions build the same "Pictures" path under external storage by hand. Both use
                // the same subfolder.
                File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "eye makeup tutorials") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "eye makeup tutorials");
                if(!directory.exists()) {
                    // The folder is created, with any missing parents, before a name is chosen in
                    // it.
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = Gallery155434_Content.uniqueFileName(targetPath, name, extension);
                }

                Uri fileUri;
                if(targetPath != null) {
                    fileUri = Uri.parse(targetPath);
                    if(fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                else {
                    fileUri = null;
                }

                if(file != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package. An
                        // IOException here is only printed, and the URI is returned either way.
                        Gallery155434_Content.copyAssetToFile(this.getResources().getAssets().openFd(path), file);
                        // The media scanner broadcast asks the system to index the new file so
                        // gallery apps can show it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch(IOException exception) {
                        exception.printStackTrace();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // Append a number until the name is free
        while(file.exists()) {
            ++counter;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. On failure the trace is printed, the
     * streams opened so far are closed in finally and the exception is rethrown; on success the
     * streams are closed after finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        boolean copied = false;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while(true) {
                int read = input.read(buffer);
                // read returns -1 only at the end of the stream; any other count, including a
                // short read, is written as it stands.
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
            // Marks success so the finally block leaves the streams for the normal close below.
            copied = true;
        }
        catch(IOException exception) {
            exception.printStackTrace();
            throw exception;
        }
        finally {
            // On failure close whatever was opened before the error is passed on
            if(!copied) {
                if(input != null) {
                    try {
                        input.close();
                    }
                    catch(IOException closeException) {
                        closeException.printStackTrace();
                        throw closeException;
                    }
                }

                if(output != null) {
                    try {
                        output.close();
                    }
                    catch(IOException closeException) {
                        closeException.printStackTrace();
                        throw closeException;
                    }
                }
            }
        }

        try {
            // Closing the BufferedOutputStream flushes its buffer, so the last bytes reach the
            // file only at this point.
            input.close();
            output.close();
        }
        catch(IOException exception) {
            exception.printStackTrace();
            throw exception;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(bundle != null) {
            // Read back in onCreate and onRestoreInstanceState, both defaulting to true when the
            // key is missing.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if(bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected final boolean usesFullscreenLayout() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The page count comes from the photo files array. Each created page is recorded under a weak
     * reference by position, so the caption toggle can reach live pages without keeping destroyed
     * ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentsByPosition;

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
            this.fragmentsByPosition = new HashMap<>();
        }

        @Override
        public final int getCount() {
            return Gallery155434_Content.this.getResources().getStringArray(R.array.Gallery155434_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment item = null;
            Resources resources = Gallery155434_Content.this.getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery155434_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery155434_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery155434_photo_captions);
                if((files != null) && (titles != null) && (captions != null)) {
                    // The titles and captions arrays need at least as many entries as files, or
                    // this indexing throws. New pages start with the activity's current caption
                    // state and fragmentSettings.
                    item = PhotoViewerFragment.newInstance("Gallery155434/gallery_810428_651547_155434/" + files[position], titles[position], captions[position], Gallery155434_Content.this.captionsVisible, Gallery155434_Content.this.fragmentSettings);
                }
            }

            return item;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if(item != null) {
                PhotoViewerFragment fragment = ((PhotoViewerFragment)item);
                // The old reference for this position is cleared before being replaced, so only
                // the newest fragment stays reachable through the map.
                WeakReference<Fragment> reference = this.fragmentsByPosition.get(position);
                if(reference != null) {
                    reference.clear();
                }

                this.fragmentsByPosition.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its reference is cleared, so the caption toggle reads null
            // for this position and skips it.
            WeakReference<Fragment> reference = this.fragmentsByPosition.get(position);
            if(reference != null) {
                reference.clear();
            }
        }
    }

    /**
     * Reacts to every wallpaper change, but shows the success toast only while wallpaperPending is
     * set, so changes made elsewhere pass silently; the flag is then cleared so one change gives
     * one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery155434_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery155434_Content.this.wallpaperPending = false;
            }
        }
    }
}
