package com.mivorio.dev795653.app930867;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme a context runs with.
 */
final class ThemeResolver {

    /**
     * The theme of the activity's manifest entry (which falls back to the application's), or the
     * application's theme for any other context.
     */
    static int getThemeResId(Context context) {
        if (context instanceof Activity) {
            try {
                return context.getPackageManager()
                    .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest; the application's theme applies
            }
        }
        return context.getApplicationInfo().theme;
    }
}
