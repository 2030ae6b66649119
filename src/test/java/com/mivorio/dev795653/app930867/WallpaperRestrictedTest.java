/*
 * With setting a wallpaper forbidden before each test, builds the index and viewer activities and
 * checks that their menus offer only Share. The index test fills a context menu from the first
 * grid thumbnail. The viewer test checks that the options menu has no wallpaper item, then calls
 * the viewer's context-menu hook directly.
 */
package com.mivorio.dev795653.app930867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The index decides once, when its class loads, whether the device allows a wallpaper: the native
 * graphics mode gives these tests a sandbox of their own, where that happens after the device
 * forbids it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperRestrictedTest {

    @Before
    public void forbidWallpapers() {
        // Set before any activity is built, so each test's activity starts on a device that
        // already forbids wallpapers.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
    }

    @Test
    public void theIndexMenuOnlyShares() {
        Gallery194639 index = Robolectric.buildActivity(Gallery194639.class).setup().get();
        // Collects the items added by the view's context-menu handling so they can be counted
        // without showing a menu.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
        // Exactly one item, titled Share, means no wallpaper entry was added.
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void theViewerMenusOnlyShare() {
        // Built with an empty Intent, so the viewer receives no extras.
        Gallery194639_Content viewer = Robolectric.buildActivity(Gallery194639_Content.class, new Intent()).setup().get();
        // Robolectric keeps the options menu that the activity created during setup.
        Menu options = shadowOf(viewer).getOptionsMenu();
        // findItem returns null when no item with this id exists in the menu.
        assertNull(options.findItem(R.id.set_as_wallpaper));
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // Passes a null view and null menu info, so the handler runs without a long press on any
        // view.
        viewer.onCreateContextMenu(menu, null, null);
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());
    }
}
