/*
 * Robolectric tests of the Gallery194639 index screen and the parts it uses. They cover the grid
 * sized by the display, thumbnails decoded through ImageCache, taps that open the viewer, and a
 * long-press menu that shares a photo or sets it as wallpaper. The wallpaper tests cover the
 * export to the public Pictures folder and MediaStore, the storage permission request and its
 * rationale dialog, and the direct path taken when no app accepts the chooser. The static helpers
 * awaitPhotos and assetPixel are reused by the viewer tests.
 */
package com.mivorio.dev795653.app930867;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery194639Test {
    /**
     * The asset folder of the photos. File names from the index array are appended to it, so
     * PHOTOS + "photo1.jpg" opens the first photo.
     */
    static final String PHOTOS = "Gallery194639/gallery_930867_795653_194639/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so that a test can later drive the same activity through pause, stop and
     * destroy.
     */
    private final ActivityController<Gallery194639> controller = Robolectric.buildActivity(Gallery194639.class);
    private final File exportFolder =
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Manchester United Wallpaper HD");

    /**
     * setup runs create, start and resume and makes the window visible, so the grid has laid out
     * its first cells.
     */
    private Gallery194639 start() {
        return controller.setup().get();
    }

    private RecyclerView grid(Gallery194639 index) {
        return (RecyclerView) index.findViewById(R.id.recycler);
    }

    /** Waits for the photos decoding off the main thread, running what they post to it. */
    static void awaitPhotos(ImageView... views) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds in all. On a timeout it
        // returns quietly and leaves the failure to the assertions.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper runs the runnables that ImageCache posted, which fill the
            // cache and set the drawables.
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = true;
            for (ImageView view : views) {
                done &= view.getDrawable() != null;
            }
            if (done) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /**
     * The top-left pixel serves as a fingerprint, so a test can match a decoded image to the asset
     * it should come from.
     */
    static int assetPixel(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    private ContextMenuBuilder longPress(Gallery194639 index, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        // Building the menu from the cell's item view runs the same context-menu creation that a
        // long press triggers.
        grid(index).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private static MenuItem item(ContextMenuBuilder menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launcherOpensTheTitledGridSizedByTheDisplay() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Gallery194639 index = Robolectric.buildActivity(Gallery194639.class, launch).setup().get();

        assertEquals("Gallery", ((Toolbar) index.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = grid(index);
        assertEquals(app.getResources().getStringArray(R.array.Gallery194639_photo_index_files).length,
            grid.getAdapter().getItemCount());
        // 1080 by 1920 pixels: three columns of 360
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Each thumbnail is one column wide: 1080 / 3 = 360 pixels.
        assertEquals(360, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void eachCellShowsItsPhotoAndARebindComesFromTheCache() throws Exception {
        RecyclerView grid = grid(start());
        String[] files = app.getResources().getStringArray(R.array.Gallery194639_photo_index_files);
        ImageView[] thumbnails = new ImageView[files.length];
        for (int i = 0; i < files.length; i++) {
            thumbnails[i] = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
        }
        // Cells bind at once but their photos arrive later, so the pixel checks wait for all of
        // them first.
        awaitPhotos(thumbnails);
        for (int i = 0; i < files.length; i++) {
            assertEquals(assetPixel(PHOTOS + files[i]),
                ((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap().getPixel(0, 0));
        }

        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        // Position 1 is cached by now, so binding it into cell 0 is answered synchronously. Cell 0
        // gets the very same drawable instance, and its tag is already cleared.
        grid.getAdapter().bindViewHolder(holder, 1);
        assertSame(thumbnails[1].getDrawable(), thumbnails[0].getDrawable());
        assertNull(thumbnails[0].getTag());
    }

    @Test
    public void aLateLoadSkipsAViewNowShowingAnotherPhoto() {
        ImageView view = new ImageView(app);
        view.setTag(PHOTOS + "photo2.jpg");
        // The view is tagged for photo2 but the result belongs to photo1, so onLoaded must leave
        // both the drawable and the tag as they were.
        new ThumbnailLoadRequest(view, PHOTOS + "photo1.jpg").onLoaded(new BitmapDrawable(app.getResources(),
            android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
        assertEquals(PHOTOS + "photo2.jpg", view.getTag());
    }

    @Test
    public void aTapOpensTheViewerAtThatPhoto() {
        Gallery194639 index = start();
        grid(index).findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery194639_Content.class.getName(), opened.getComponent().getClassName());
        // The viewer receives the tapped position through the index_position extra.
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void aLongPressSharesThePhotoThroughTheProvider() throws Exception {
        Gallery194639 index = start();
        ContextMenuBuilder menu = longPress(index, 1);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // The menu for position 1 has the header Photo and two items, and selecting Share must
        // report the event as handled.
        assertEquals(2, menu.size());
        assertTrue(index.onContextItemSelected(item(menu, "Share")));

        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The share goes through a chooser, which carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev795653.app930867.provider.FileAssetProvider/" + PHOTOS + "photo2.jpg",
            stream.toString());
        try (InputStream shared = app.getContentResolver().openInputStream(stream);
             InputStream asset = app.getAssets().open(PHOTOS + "photo2.jpg")) {
            // Reading the shared URI back through the resolver must give the asset's exact bytes.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperExportsTheCopyAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery194639 index = start();
        index.onContextItemSelected(item(longPress(index, 0), "Set as wallpaper"));

        File copy = new File(exportFolder, "wallpaper.jpg");
        try (InputStream asset = app.getAssets().open(PHOTOS + "photo1.jpg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser offers the copy by its MediaStore URI rather than by its file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The first MediaStore insert records the copy's absolute path in the _data column.
        assertEquals(copy.getAbsolutePath(),
            shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));

        // A second export keeps the first
        index.onContextItemSelected(item(longPress(index, 1), "Set as wallpaper"));
        // Because wallpaper.jpg is already taken, the second export is written as wallpaper1.jpg.
        assertTrue(new File(exportFolder, "wallpaper1.jpg").exists());
    }

    @Test
    public void theWallpaperWaitsForTheStoragePermission() {
        Gallery194639 index = start();
        ShadowActivity shadow = shadowOf(index);
        index.onContextItemSelected(item(longPress(index, 0), "Set as wallpaper"));
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            shadow.getLastRequestedPermission().requestedPermissions);
        // Request code 2 identifies the storage request when its result comes back.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Denied, or answered with nothing: nothing is saved
        index.onRequestPermissionsResult(2, shadow.getLastRequestedPermission().requestedPermissions,
            new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result, which the platform returns when the request is interrupted, must count
        // as a denial.
        index.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(exportFolder.exists() && exportFolder.list().length > 0);
        // The only started activity is the recorded permission request itself, and no chooser
        // follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, shadow.getLastRequestedPermission().requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the export that waited on the request goes ahead.
        assertTrue(new File(exportFolder, "wallpaper.jpg").exists());
    }

    @Test
    public void theRationaleDialogAsksAgainOnOk() {
        // When a rationale is due, the screen shows a dialog first instead of requesting the
        // permission at once.
        shadowOf(app.getPackageManager())
            .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery194639 index = start();
        index.onContextItemSelected(item(longPress(index, 0), "Set as wallpaper"));
        assertNull(shadowOf(index).getLastRequestedPermission());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the button click run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserThePhotoIsStreamedAndOnlyThatChangeIsToasted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an unresolvable intent throw. With no app for
        // ATTACH_DATA, the screen must write the bitmap through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        Gallery194639 index = start();

        // A change made elsewhere is not this app's
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        index.onContextItemSelected(item(longPress(index, 2), "Set as wallpaper"));
        // The shadow keeps the bitmap set as the system wallpaper, and its pixel must match
        // photo3, the third cell.
        assertEquals(assetPixel(PHOTOS + "photo3.jpg"),
            shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the app's own set, the same broadcast now shows the toast.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridLetsGoOfItsAdapterWhenTheIndexLeavesTheWindow() {
        RecyclerView grid = grid(start());
        // Destroying the activity takes the grid out of the window, and the screen drops the
        // adapter at that point.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }
}
