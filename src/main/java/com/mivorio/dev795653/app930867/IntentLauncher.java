/*
 * Starts an activity with the given intent, and does nothing else.
 */
package com.mivorio.dev795653.app930867;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
final class IntentLauncher {
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
