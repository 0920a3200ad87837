/*
 * A media store provider for tests that keeps inserted file paths in a list and answers lookups by
 * path. insert appends the _data value and returns the given URI with the list size, the row's
 * position plus one, as its id. query finds the first selection argument in that list and returns
 * a one-column _ID cursor with that same id, or an empty cursor for an unknown path.
 */
package com.mivorio.dev651547.app810428;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store of a device as the app's target SDK (28) sees it: rows are added by file path
 * (_data). Robolectric's own fake refuses _data, as newer targets do. Tests only.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
        // Only selectionArgs[0] is read, so null or empty args throw. With a duplicate path,
        // indexOf gives the first id, although each insert got a new one.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            cursor.addRow(new Object[] {id + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
