package com.mivorio.dev651547.app810428;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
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

public class FileAssetProvider extends ContentProvider {

    /**
     * Manager to get assets.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Called at content provider creation time
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // A null or empty path leaves assetPath null, so the size stays 0.
        String assetPath = uri.getPath() == null || uri.getPath().isEmpty() ? null
                : uri.getPath().substring(1);
        long size = 0;

        if (assetPath != null) {
            AssetFileDescriptor afd;
            try {
                // The descriptor is opened only to read the length and is closed right away. Any
                // IOException leaves the size at 0.
                afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException i) { }
                }
            } catch (IOException i) {
            }
        }

        String[] columns;
        // A size of 0 means the size is unknown, so the SIZE column is left out and the row has
        // three values instead of four.
        if (size == 0) {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        // Create a cursor that returns the filename and the URI
        MatrixCursor cursor = new MatrixCursor(columns);

        if (size == 0) {
            // Both the display name and the DATA column are the last path segment, for example
            // photo.jpg.
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Disallowed, since only stored in assets
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Disallowed, since only stored in assets
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Disallowed, since only stored in assets
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String asset = uri.getPath().substring(1);
        if (asset != null) {
            try {
                // Failure to open falls through to a FileNotFoundException whose message includes
                // the URI.
                return assetManager.openFd(asset);
            } catch (IOException i) { }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Not supported; assets are served through openAssetFile
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and options, and opens the asset the same way as openAssetFile.
        String asset = uri.getPath().substring(1);
        if (asset != null) {
            try {
                return assetManager.openFd(asset);
            } catch (IOException i) { }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    private static String getErrorMessage(Uri uri) {
        // Builds a localised message from the application instance, with the URI as the format
        // argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
