package com.mivorio.dev795653.app930867;

import android.app.Activity;
import android.content.Intent;

/**
 * Finds the apps that can set a wallpaper.
 */
final class WallpaperHelper {

    /**
     * Whether some app takes an image through the "set as" chooser.
     */
    static boolean isChooserPreferred() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether some app offers its own wallpaper picker.
     */
    static boolean hasAlternative() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void showAlternative(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
            activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
