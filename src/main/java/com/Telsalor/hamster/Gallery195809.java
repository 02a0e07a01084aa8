/*
 * Shows a grid of photo thumbnails from bundled assets, opens a full-screen pager when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The wallpaper path
 * runs from the menu through a storage-permission check, which may defer the action to the
 * permission callback, into setAsWallpaper. That method either streams the asset straight into
 * WallpaperManager or copies it into a public Pictures folder, registers it with the media store
 * and opens a set-as chooser. pendingPosition carries the chosen row across the permission
 * request. wallpaperPending links a direct wallpaper change to the receiver that later shows the
 * success toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.Telsalor.hamster;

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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

/*
 Gallery photo index screen.
 */

public class Gallery195809 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Fixed once at class load from the feature flag. It gates the wallpaper menu entry and each
     * wallpaper method, and being static it is readable from the static nested holder class.
     */
    private static final boolean wallpaperEnabled;
    /**
     * Always true here, so the share menu entry is always offered.
     */
    private static final boolean shareEnabled;
    /**
     * Shared by every instance of this screen and used only to decide whether the parent screen is
     * reachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper;

    static {
        wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        shareEnabled = true;
        navigationHelper = new AndromoActivity.NavigationHelper();
    }

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the colour has not been resolved yet. onCreate resolves it once.
     */
    int themeColorId = -1;
    /**
     * Set to 2 before a wallpaper permission request. The rationale dialog's listener reads it
     * later, and onRequestPermissionsResult matches the same 2.
     */
    int permissionRequestCode;
    /**
     * Holds the menu row while a permission request is outstanding, so the callback knows which
     * photo to use.
     */
    private int pendingPosition; // temporary context menu item position
    private int selectedIndex = -1;
    /**
     * True from just before a direct WallpaperManager.setStream call until the wallpaper-changed
     * broadcast arrives. It is reset on IOException so no false success toast appears.
     */
    private boolean wallpaperPending = false;
    /**
     * An inner-class instance, so it can read and clear wallpaperPending on this activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both this and columnCount are computed from the display size in onCreate. They stay 0 if the
     * layout has no recycler view.
     */
    private int tileSize = 0;
    private int columnCount = 0;
    /**
     * Only 1 is used by the code below. It selects the grid layout manager and the spacing
     * decoration.
     */
    private int layoutMode = 1; // 0 for list, 1 for grid

    /**
     * Returns a content URI for the image, or null when the file has no media-store row and is not
     * on disk. Callers need a content URI rather than a file path so other apps can be granted
     * access to it.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        // Find an existing Media database URI for this file, or insert it if missing
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath },
                null);

        try {
            // A null cursor is treated like "no row found" and falls through to the on-disk check.
            if ((cursor != null) && cursor.moveToFirst()) {
                // file already exists in the database, return its relative URI
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // For a row with id 42 this gives the external images URI with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                // file exists on file system, insert a Media database entry and return the new URI
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                // The new row carries only the file path column. The resolver returns the URI of
                // that row.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            // Runs on every path, including the two early returns above, so the cursor is never
            // left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        // file does not exist
        return null;
    }

    /**
     * Tries baseName+extension first, then appends 1, 2, 3 and so on. With wallpaper.jpg and
     * wallpaper1.jpg already present, it returns the path for wallpaper2.jpg. It only checks
     * existence and creates no file.
     */
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        // find the first available indexed filename like "wallpaper3.jpg"
        String fileName = baseName + extension;

        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes into outFile in 8 KB chunks. Any IOException is logged and
     * rethrown, and the caller removes a partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            // Reads through the asset file descriptor, so only this asset's own byte range is
            // copied.
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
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

    private Uri copyToGallery(int position, boolean asJpeg) {
        // Copy the image asset into the user's Pictures album
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }
        String assetName;
        String outFileName;
        String outFileExt;
        Uri uri = Uri.parse(assetPath);
        if (uri == null) {
            return null;
        }

        File destFile = null;
        Uri destUri = null;

        assetName = uri.getLastPathSegment();
        // Keeps the text from the last dot onward, so "cat.png" gives ".png".
        outFileExt = assetName.substring(assetName.lastIndexOf("."));

        if (asJpeg) {
            if ((assetName == null) || ("".equals(assetName))) {
                outFileName = "wallpaper";
                outFileExt = ".jpg";
            } else {
                outFileName = "wallpaper";
                outFileExt = assetName.substring(assetName.lastIndexOf("."));
            }
        } else {
            if ((assetName == null) || ("".equals(assetName))) {
                outFileName = "image";
                outFileExt = ".jpg";
            } else {
                outFileName = assetName;
            }
        }

        File directory;
        // On API 8 and above the platform's public Pictures directory is used. Older versions
        // build the same Pictures path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Hamster Wallpapers");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                    File.separator + "Hamster Wallpapers");
        }

        // The result of mkdirs is not checked. If the folder can't be made, the copy below throws
        // and the catch block returns null.
        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
        }

        String uniquePath = directory.getAbsolutePath();
        if (uniquePath != null) {
            uniquePath = uniqueFilePath(uniquePath, outFileName, outFileExt);
        }

        if (uniquePath != null) {
            destUri = Uri.parse(uniquePath);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        if (destFile != null) {
            try {
                // AssetManager.openFd only works for assets stored uncompressed in the package.
                // Otherwise it throws, and that is handled by the catch below.
                copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                // Tell the media scanner about the new file so that it is immediately available to the user.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException e) {
                e.printStackTrace();
                // a partly written copy is removed, and null tells the caller that nothing was saved
                //noinspection ResultOfMethodCallIgnored
                destFile.delete();
                destUri = null;
            }
        }
        return destUri;
    }

    /**
     * Builds the asset path of the full-size photo at a row index. An empty entry in the
     * photo_files array gives "". The adapter counts and draws rows from a different array,
     * photo_index_files, so both arrays must list the photos in the same order. For example, the
     * entry "cat.jpg" gives "Gallery195809/gallery_0/cat.jpg".
     */
    private String getAssetPath(int position) {
        String assetPath;
        String[] parallelArray = getResources().getStringArray(R.array.Gallery195809_photo_files);

        if (!"".equals(parallelArray[position])) {
            assetPath = "Gallery195809/gallery_0/" + parallelArray[position];
        } else {
            assetPath = "";
        }

        return assetPath;
    }

    /**
     * Below Gingerbread, and only when the device helper does not require the intent route, the
     * wallpaper is set directly from the asset stream. Every other case goes through setPictureAs
     * and the system chooser.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.useSetAsIntent()) {
            // set as wallpaper using API
            String assetPath = getAssetPath(position);
            if (assetPath == "") {
                return;
            }
            try {
                // flag that we are expecting a broadcast to indicate successful operation
                wallpaperPending = true;
                // Try-with-resources closes the asset stream even when setStream throws.
                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                }
                getActivityTitleForAnalytics();
                Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
            } catch (IOException e) {
                // No wallpaper change is coming now, so the receiver must not show the success
                // toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            // set as wallpaper using Intent
            setPictureAs(position);
        }
    }

    /**
     * Copies the photo into the gallery, looks up or creates its media-store entry, and lets the
     * user pick an app through an ACTION_ATTACH_DATA chooser. If nothing can handle the chooser,
     * it sets the wallpaper directly unless the device helper takes over.
     */
    private void setPictureAs(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return;
        }

        // A null result means nothing was saved, so the user sees the failure toast and no chooser
        // opens.
        Uri uri = copyToGallery(position, wallpaperEnabled);
        if (uri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        // The saved file is turned into a media-store content URI, which the chooser intent
        // carries together with the read and write grant flags.
        Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
        if (mediaUri != null) {
            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            setAsIntent.setDataAndType(mediaUri, "image/*");
            setAsIntent.putExtra("mimeType", "image/*");
            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
            // The chooser is launched as a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            Analytics.trackEvent("Photo", "Set picture as", assetPath);
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException ex) {
                // The device helper's own handling is used when it reports a missing handler.
                // Otherwise the code falls back to the direct WallpaperManager route.
                if (DeviceHelper.hasMissingActivityHandler()) {
                    DeviceHelper.handleMissingActivity(this);
                } else {
                    // no activity handles the chooser, set the wallpaper directly
                    try {
                        if (assetPath != "") {
                            try {
                                // flag that we are expecting a broadcast to indicate successful operation
                                wallpaperPending = true;
                                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                }
                                getActivityTitleForAnalytics();
                                Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ee) {
                    }
                }
            }
        }
    }

    /**
     * Opens the content pager at the tapped row. The class is looked up by name, and if it is not
     * found the tap does nothing. CLEAR_TOP closes any activities above an existing instance of
     * that screen in the task, and "index_position" passes the row.
     */
    @Override
    public void openPhoto(int position) {
        // Start the gallery content activity at the selected position
        try {
            Class<?> contentPagerClass = Class.forName("com.Telsalor.hamster.Gallery195809_Content");
            Intent intent = new Intent(this, contentPagerClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery195809_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared navigation helper with this activity.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each menu item's id is the adapter position and its group id is the action, as set in
     * onCreateContextMenu. Group 1 is wallpaper, group 3 is share, and group 2 is consumed with no
     * action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String assetPath = "";
        Intent chooser = null;

        int position = item.getItemId();
        // NO_POSITION (-1) means the holder had no adapter position when the menu was built, so
        // the item is left to the default handling.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    // Both values are stored before any request, so the permission callback with
                    // code 2 can finish the job for the same row.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // If the permission is already granted, none of the request code runs and the
                    // wallpaper is set at once below.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Shows an explanation first. Only the OK button starts the request, and
                        // Cancel leaves the wallpaper undone.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery195809.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            // display a prompt for the permission rationale
                            new AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // The literal 2 matches permissionRequestCode and the case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }

                        // defer wallpaper operation until the permission callback fires
                        return true;
                    }
                    setAsWallpaper(pendingPosition);
                }
                return true;
            case 2:
                return true;
            case 3: // share photo
                if (shareEnabled) {
                    // Shares a content URI under the app's file-asset provider authority, followed
                    // by the asset path. The type is always image/jpeg whatever the file's
                    // extension, and no chooser is shown when the asset path is empty.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Telsalor.hamster.provider.FileAssetProvider/" + assetPath));
                        chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for every wallpaper change. The receiver only reacts while wallpaperPending is
        // true.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Runs only while the field still holds the -1 sentinel.
        if (themeColorId == -1) {
            themeColorId = ThemeResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery195809_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // tileSize starts at a third of the shorter side, so there are at least 3 columns
            // across the width. Then the tile is widened to fill the width exactly. At 1080x1920:
            // min(360,640)=360, 1080/360=3 columns, tile 360. At 1920x1080: min(640,360)=360,
            // 1920/360=5, which is below 5.33 so 6 columns, and the tile becomes 1920/6=320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            tileSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / tileSize;
            if (columnCount < ((double) display.getWidth() / (double) tileSize)) {
                columnCount += 1;
            }
            tileSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Mode 1 gives a grid with columnCount columns. Mode 0 and any other value give a
            // vertical list.
            switch (layoutMode) {
                case 0:
                default:
                    // use a linear layout manager for list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so a thumbnail tap reaches openPhoto.
            adapter = new PhotoAdapter(this, tileSize, this);

            // The spacing decoration is only added in grid mode.
            if (layoutMode == 1) {
                float spacing = 4.0F;
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        // show the content ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Called again from onDelayedAdLoad, so the same ad container is filled both at creation
        // and after a delayed load.
        AdLoader.showContentAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // show the content ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.showContentAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // handle wallpaper operation
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout in which onCreate looks for the recycler and contentAdLayout views.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Holds no reference to the activity, only the context's resources and the listener it is
     * given. The row count and thumbnail names come from the photo_index_files array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        private OnPhotoClickListener clickListener;
        private int thumbSize;
        private ImageCache imageCache = null;

        Resources resources;

        String[] fileNames;
        int listArrayResId = R.array.Gallery195809_photo_index_files;

        /**
         * Reads the file-name array once at construction. Later changes to the array resource are
         * not picked up.
         */
        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(listArrayResId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                String fileName = "Gallery195809/gallery_0/" + fileNames[position];

                ImageLoadCallback cb = new ImageLoadCallback(thumbnailHolder.thumbnail, fileName);
                thumbnailHolder.thumbnail.setTag(fileName);
                BitmapDrawable cachedImage = imageCache.loadDrawable(fileName, cb);

                if (cachedImage != null) {
                    // image was already cached, so set it immediately in the ImageView
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    // clean up async callback info
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Return a new holder instance
            return new ThumbnailHolder(v, thumbSize, clickListener);
        }

        /**
         * Static, so it can read the static wallpaper and share flags without an activity
         * instance. It turns taps into openPhoto calls and long presses into the action menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public ThumbnailHolder(View v, int size, OnPhotoClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);
                // With both actions off, no context menu is registered, so a long press shows
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes the thumbnail a size-by-size square. These LinearLayout params suit a
                    // LinearLayout parent.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The adapter position is read at tap time, so it reflects the row's current
                    // place in the list.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows the success toast only for a change started by this activity's direct setStream calls,
     * then clears the flag. Wallpaper changes made elsewhere, or through the chooser path, give no
     * toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
