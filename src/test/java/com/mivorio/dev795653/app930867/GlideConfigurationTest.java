/*
 * Loads a bundled JPEG through Glide into a bitmap target under Robolectric and checks that it is
 * decoded as ARGB_8888. The load finishes asynchronously, so the test polls the main looper until
 * the target's callback has stored the bitmap.
 */
package com.mivorio.dev795653.app930867;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    /**
     * Stays null until the callback below stores the decoded bitmap.
     */
    private Bitmap loaded;

    @Test
    public void glideDecodesThePhotosWithFourBytesAPixel() throws Exception {
        Glide.with(RuntimeEnvironment.getApplication())
            .load(Uri.parse("file:///android_asset/" + Gallery194639Test.PHOTOS + "photo1.jpg"))
            .asBitmap()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    loaded = bitmap;
                }
            });
        // Polls at most 500 times at 10 ms each, about five seconds, and stops as soon as the
        // bitmap arrives. If it never does, the assertion below fails with a NullPointerException.
        for (int i = 0; i < 500 && loaded == null; i++) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper, which is where the target's result
            // callback is delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Glide's own default would give a JPEG without alpha RGB_565
        assertEquals(Bitmap.Config.ARGB_8888, loaded.getConfig());
    }
}
