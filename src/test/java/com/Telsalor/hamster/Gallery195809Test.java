/*
 * Robolectric tests that drive Gallery195809 through its grid cells, long-press menu and
 * permission callbacks. Each test starts with the ImageCache singleton cleared and PathMediaStore
 * registered under the media authority, so the app's media inserts and queries reach it. waitFor
 * idles the main looper while worker threads decode, cell finds a laid-out grid cell, and pick
 * dispatches menu items as a long-press would.
 */
package com.Telsalor.hamster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The photo gallery, started as its launcher entry starts it, and its long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class Gallery195809Test {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The asset shown at grid position 1; the pager, save and share tests all expect this file for
     * that position.
     */
    private static final String PHOTO_2 = "Gallery195809/gallery_0/photo_2.jpg";

    private Gallery195809 gallery;
    private RecyclerView recycler;
    private PathMediaStore mediaStore;

    @Before
    public void openGallery() throws Exception {
        // A new process: no image cached yet.
        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // A static field takes null as its object; without the reset, images cached by an earlier
        // test would let the tag waits pass without any load.
        cache.set(null, null);
        // Registered before the gallery is built, so every media store call the app makes during
        // the test reaches PathMediaStore.
        mediaStore = Robolectric.buildContentProvider(PathMediaStore.class).create(MediaStore.AUTHORITY).get();
        gallery = Robolectric.buildActivity(Gallery195809.class).setup().get();
        // Runs what the activity posted to the main thread, so cell() finds laid-out view holders.
        shadowOf(Looper.getMainLooper()).idle();
        recycler = gallery.findViewById(R.id.recycler);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 s. It returns quietly on timeout and leaves the
        // failure to the assertions that follow. Each round lets posted ImageCache callbacks run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View cell(int position) {
        // A position that is not laid out gives null from findViewHolderForAdapterPosition, and so
        // a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the cell and picks the menu entry of that group, as the framework hands it on. */
    private void pick(int position, int group) {
        // ContextMenuBuilder is the framework's own menu class; createContextMenu lets the cell's
        // listeners fill it as on a real long-press.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        cell(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Every item in the group is handed on; the tests use group 1 to set a wallpaper and
            // group 3 to share.
            if (item.getGroupId() == group) {
                gallery.onContextItemSelected(item);
            }
        }
    }

    /**
     * The media store of Android 9 and before (the app runs from Android 5), which files an image
     * under the path that the app gives. Robolectric's follows Android 10 and later, which index a
     * file in Pictures as it is written and refuse such an insert.
     */
    public static class PathMediaStore extends ContentProvider {
        /**
         * Insert order gives the ids: the path at index i has id i + 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            for (int id = 1; id <= paths.size(); id++) {
                // Only the first selection argument is compared, against each stored path, so a
                // caller must pass one; no match gives an empty cursor.
                if (paths.get(id - 1).equals(selectionArgs[0])) {
                    cursor.addRow(new Object[] {id});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The first insert returns id 1, which the save test expects in the set-as intent's
            // data.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = gallery.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void galleryShowsEachPhotoThumbnailAndTheContentAd() throws Exception {
        assertEquals(gallery.getString(R.string.Gallery195809_activity_title), gallery.getTitle());
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(4, recycler.getAdapter().getItemCount());
        LinearLayout adLayout = gallery.findViewById(R.id.contentAdLayout);
        // Exactly one AdView, so the content ad layout holds nothing beside the banner.
        assertTrue(adLayout.getChildCount() == 1 && adLayout.getChildAt(0) instanceof AdView);

        // A thumbnail's tag clears once its image is set, so the test waits on the last cell; the
        // loop still checks all four, since two workers may finish them in any order.
        waitFor(() -> ((ImageView) cell(3).findViewById(R.id.thumbnail)).getTag() == null);
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
            assertNull(thumbnail.getTag());
            assertNotNull(thumbnail.getDrawable());
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void tilesFillTheDisplayWidth() {
        // A third of the narrower side is 133 px: 3 columns would leave a strip, so 4 of 100 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // At mdpi one dp is one px, so the tile is a 100 px square and four of them fill the 400
        // px width.
        ViewGroup.LayoutParams tile = cell(0).findViewById(R.id.thumbnail).getLayoutParams();
        assertEquals(100, tile.width);
        assertEquals(100, tile.height);
    }

    @Test
    public void tapOpensThePhotoFullScreen() throws Exception {
        cell(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery195809_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Gallery195809_Content content = Robolectric.buildActivity(Gallery195809_Content.class, intent).setup().get();
        // The ViewPager is the only child of the content frame, because Gallery195809_Content
        // passes it straight to setContentView.
        ViewPager pager = (ViewPager) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView page = null;
        // The pager keeps neighbouring pages as children in no set order; the page whose left edge
        // matches the scroll offset is the one in view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ImageView) pager.getChildAt(i);
            }
        }
        ImageView shown = page;
        waitFor(() -> shown.getDrawable() != null);
        // A null callback works here only because the image is cached by now, so loadDrawable
        // returns it without touching the callback; assertSame shows that the page holds that same
        // drawable.
        assertSame(ImageCache.getInstance(content).loadDrawable(PHOTO_2, null), shown.getDrawable());
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersTheSetAsChooser() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        pick(1, 1);

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hamster Wallpapers/wallpaper.jpg");
        // The file lands in the public Pictures folder under Hamster Wallpapers, byte for byte the
        // same as the asset.
        assertArrayEquals(asset(PHOTO_2), Files.readAllBytes(saved.toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The chooser wraps an ATTACH_DATA intent whose data is the media URI of PathMediaStore's
        // first insert, id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), setAs.getData());
        assertEquals(saved.getAbsolutePath(), mediaStore.paths.get(0));

        pick(1, 1);
        // A second save beside the first gets a numbered name instead of replacing wallpaper.jpg.
        File savedAgain = new File(saved.getParentFile(), "wallpaper1.jpg");
        assertArrayEquals(asset(PHOTO_2), Files.readAllBytes(savedAgain.toPath()));
        assertEquals(savedAgain.getAbsolutePath(), mediaStore.paths.get(1));
    }

    @Test
    public void rationaleOkAsksForStorageAndTheGrantSetsTheWallpaper() {
        // A rationale is due, so picking must show the explanation dialog before any request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        pick(0, 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(gallery.getString(R.string.file_save_permission_request), message.getText().toString());
        assertEquals(gallery.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(gallery.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the code that the result below must carry for the gallery to act on
        // it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity; nothing else has
        // started yet, not even the chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // The permission is granted first and the result delivered after, as the platform does;
        // the chooser follows.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // chooser cannot start and the gallery sets the wallpaper through WallpaperManager
        // instead.
        shadowOf(gallery.getApplication()).checkActivities(true);
        pick(2, 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts yield one toast: the confirmation is shown only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        pick(1, 3);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.Telsalor.hamster.provider.FileAssetProvider/" + PHOTO_2, photo.toString());
        // getType and openInputStream go through FileAssetProvider, so these checks cover its MIME
        // guess and its asset opening.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(photo));
        try (InputStream in = gallery.getContentResolver().openInputStream(photo)) {
            assertArrayEquals(asset(PHOTO_2), in.readAllBytes());
        }
    }
}
