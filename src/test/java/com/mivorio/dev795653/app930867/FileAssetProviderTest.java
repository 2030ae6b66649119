/*
 * Exercises the app's asset content provider through a ContentResolver under Robolectric, the way
 * another app would reach it. The first test checks every answer for an existing photo against the
 * asset's own bytes: the query's display name, size and mime type, getType, and both open calls.
 * The second test covers a missing asset. It still yields a row with its name but no size column,
 * and both opens fail with FileNotFoundException naming the URI.
 */
package com.mivorio.dev795653.app930867;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A content URI is this authority followed by the asset path, so the photo URI below serves
     * the bytes of the asset at the same path.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev795653.app930867.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri photo = Uri.parse(AUTHORITY + Gallery194639Test.PHOTOS + "photo1.jpg");
    private final Uri missing = Uri.parse(AUTHORITY + Gallery194639Test.PHOTOS + "missing.jpg");

    /**
     * The descriptor's stream is read fully and then closed, and closing that stream also releases
     * the descriptor.
     */
    private static byte[] read(AssetFileDescriptor afd) throws Exception {
        try (InputStream in = afd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anotherAppReadsASharedPhotosBytesNameAndSize() throws Exception {
        byte[] asset;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(Gallery194639Test.PHOTOS + "photo1.jpg")) {
            asset = in.readAllBytes();
        }
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the length of the asset read above.
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(photo, "r")));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null)));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // getColumnIndex returns -1 when a column is absent, so the row for a missing file
            // carries no SIZE column at all.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
