package com.mivorio.dev795653.app930867;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Device capabilities the screens depend on.
 */
final class DeviceCheck {

    /**
     * Whether the device lets no app set the wallpaper.
     */
    static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
    }
}
