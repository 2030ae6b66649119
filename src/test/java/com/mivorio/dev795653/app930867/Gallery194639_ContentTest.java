/*
 * Robolectric tests of the Gallery194639_Content viewer, which is opened with the index_position
 * extra that a grid tap sends. They check the starting page with its text and photo, and the
 * captions toggle across live pages, including after recreation. They also cover share and
 * wallpaper from both the options menu and the photo's long press, the storage rationale path, and
 * Up navigation back to the index. Page views are reached through the adapter's fragmentRefs, read
 * by position.
 */
package com.mivorio.dev795653.app930867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Gallery194639_ContentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held in a field so that a test can recreate the same activity after open.
     */
    private ActivityController<Gallery194639_Content> controller;

    private Gallery194639_Content open(int position) {
        Intent intent = new Intent(app, Gallery194639_Content.class).putExtra("index_position", position);
        controller = Robolectric.buildActivity(Gallery194639_Content.class, intent).setup();
        // Idling lets the pager's fragments and any posted work finish before the test inspects
        // pages.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View page(Gallery194639_Content viewer, int position) {
        // fragmentRefs is read by position, and each entry is dereferenced with get() to reach the
        // fragment and its view.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static boolean captionShown(Gallery194639_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    private static File wallpaperCopy() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Manchester United Wallpaper HD/wallpaper.jpg");
    }

    private static String sharedStream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString();
    }

    @Test
    public void theViewerOpensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        Gallery194639_Content viewer = open(2);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        // The pager holds three pages, so position 2 is the last one.
        assertEquals(3, viewer.pagerAdapter.getCount());
        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        Gallery194639Test.awaitPhotos(photo);
        // As in the grid, the page's photo must decode to the third asset, matched by its top-left
        // pixel.
        assertEquals(Gallery194639Test.assetPixel(Gallery194639Test.PHOTOS + "photo3.jpg"),
            ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void selectingAPageRefreshesItsCaptions() {
        Gallery194639_Content viewer = open(2);
        // The click turns captions off for the viewer, and the next line then forces page 1 back
        // on directly.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        ((PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(1).get()).setCaptionVisible(true, false);
        viewer.viewPager.setCurrentItem(1);
        // Selecting page 1 reapplies the viewer's off state to it.
        assertFalse(captionShown(viewer, 1));
    }

    @Test
    public void theCaptionsToggleOnEveryLivePageAndSurviveARotation() {
        Gallery194639_Content viewer = open(1);
        // Opening at 1 keeps pages 0 and 2 live beside it, and captions start visible on all
        // three.
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1) && captionShown(viewer, 2));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One click hides the panel on every live page, not only on the current one.
        assertTrue(!captionShown(viewer, 0) && !captionShown(viewer, 1) && !captionShown(viewer, 2));

        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The off state outlives recreation, because each page reads its flag from arguments
        // restored with the fragment.
        assertFalse(captionShown(viewer, 1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A second click after recreation shows all three panels again, so the toggle reaches the
        // rebuilt pages.
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1) && captionShown(viewer, 2));
    }

    @Test
    public void theShareItemAndThePhotosLongPressShareTheShownPhoto() {
        Gallery194639_Content viewer = open(1);
        String expected = "content://com.mivorio.dev795653.app930867.provider.FileAssetProvider/"
            + Gallery194639Test.PHOTOS + "photo2.jpg";
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The options-menu share sends the current page's photo, which is photo2 at position 1.
        assertEquals(expected, sharedStream(shadowOf(viewer).getNextStartedActivity()));

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page(viewer, 1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Item 0 of the photo's menu is the wallpaper action, so item 1 is Share.
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(expected, sharedStream(shadowOf(viewer).getNextStartedActivity()));
    }

    @Test
    public void theWallpaperItemExportsTheShownPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery194639_Content viewer = open(2);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        // The copy is saved as wallpaper.jpg in the export folder, and an ATTACH_DATA chooser
        // follows.
        assertTrue(wallpaperCopy().exists());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theWallpaperItemAsksForStorageThroughTheRationaleFirst() {
        shadowOf(app.getPackageManager())
            .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery194639_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the OK click issue the real request with code 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // An empty answer saves nothing, and the grant that follows completes the export.
        viewer.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(wallpaperCopy().exists());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, shadowOf(viewer).getLastRequestedPermission().requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaperCopy().exists());
    }

    @Test
    public void upReturnsToTheIndex() {
        Gallery194639_Content viewer = open(0);
        // The Up arrow is shown, and pressing Home starts the index with CLEAR_TOP while the
        // viewer finishes.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery194639.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }
}
