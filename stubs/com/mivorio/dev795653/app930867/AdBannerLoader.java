package com.mivorio.dev795653.app930867;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner loader: there is no ad network here, so the screens'
 * ad slot stays empty.
 */
final class AdBannerLoader {
    static void load(Activity activity, LinearLayout layout, Ads.Position position) {
        // No ad network: nothing is shown
    }
}
