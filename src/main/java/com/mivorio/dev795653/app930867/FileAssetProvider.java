package com.mivorio.dev795653.app930867;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves bundled asset files through content URIs, which lets other applications read a photo this
 * application shares without storage access.
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    /** Get the "unable to open file" error message from string resources */
    private static String fileNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The following methods are not implemented.  The query() method provides only enough
     * implementation to describe asset files.
     */
    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG regardless of the asset's actual file extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Called on creation of the provider.  Obtains the asset manager for access to files.
     */
    @Override
    public boolean onCreate() {
        // The asset manager is cached here; all other methods assume onCreate has already run.
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Queries the provider (simulated) for the uri in question.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Load the asset file
        String assetPath = uri.getPath().substring(1);

        // Open a file descriptor for the asset to determine the length
        long assetFileLength = 0;
        // substring(1) never returns null, so this check always passes; a URI with no path fails
        // earlier, at getPath().
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = assets.openFd(assetPath);
                // Only the length is needed here, so the descriptor is closed at once and a close
                // failure is ignored.
                if (afd != null) {
                    // If the file could be opened, get the length and close the file
                    assetFileLength = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch (IOException e) { }
                }
            }
            catch (IOException e) {
                // A missing asset is reported with length 0, which drops the size column below
                // instead of failing the query.
                assetFileLength = 0;
            }
        }

        // Generate a matrix cursor with file information
        String[] columns = (assetFileLength == 0) ?
            new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } :
            new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow((assetFileLength == 0) ?
            new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
            new Object[] { uri.getLastPathSegment(), assetFileLength, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    /**
     * Opens an asset file for reading.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The leading slash is stripped, so a path of "/Gallery/a.jpg" becomes the asset name
        // "Gallery/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }

        try {
            // The caller owns the returned descriptor and must close it.
            return assets.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }

    /**
     * Opens a typed asset file for reading.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME type filter and options are ignored; this behaves exactly like openAssetFile.
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }

        try {
            return assets.openFd(assetPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(fileNotFoundMessage(uri));
        }
    }

    /**
     * Not implemented.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
