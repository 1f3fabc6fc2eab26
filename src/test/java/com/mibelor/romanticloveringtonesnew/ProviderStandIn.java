/*
 * Serves both the MediaStore and the Contacts authorities in tests, keeping rows in a map keyed by
 * their full uri and each row's content in its own cache file. insert hands out row uris, query
 * returns the one matching row, update merges into it, and openFile reads or writes the file that
 * content names for that row. Tests read and seed the map and the files directly to check what the
 * app wrote.
 */
package com.mibelor.romanticloveringtonesnew;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small stand-in for the device's MediaStore and Contacts providers: rows in memory, each
 * row's content in a file of its own.
 */
public class ProviderStandIn extends ContentProvider {

    /**
     * The map is package-private so tests can seed rows, such as a contact, and inspect what the
     * app stored; a stored ContentValues object is the one update later changes.
     */
    final Map<Uri, ContentValues> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The authority plus the path with slashes replaced by underscores names the file, so
     * authority "a" with path "/x/1" gives "a_x_1".
     */
    File content(Uri row) {
        return new File(getContext().getCacheDir(), row.getAuthority() + row.getPath().replace('/', '_'));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids count up from 1 as rows are added, so the first insert under a uri gets uri/1, and
        // the values are copied into a new ContentValues.
        Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
        rows.put(row, new ContentValues(values));
        return row;
    }

    @Override
    public String getType(Uri uri) {
        // The type comes from the row's MIME type column, and an unknown uri gives null.
        return rows.containsKey(uri) ? rows.get(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, such as "r" or "w", is turned into open flags; reading a row that has
        // no file yet throws FileNotFoundException.
        return ParcelFileDescriptor.open(content(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Selection and sort are ignored: the cursor holds at most the one row stored under this
        // exact uri, and requested columns the row lacks come back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        ContentValues row = rows.get(uri);
        if (row != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!rows.containsKey(uri)) {
            return 0;
        }
        // Given values are merged into the stored row; the result is 1 when the row exists and 0
        // otherwise.
        rows.get(uri).putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The result is 1 when a row was removed and 0 when none was stored under that uri.
        return rows.remove(uri) == null ? 0 : 1;
    }
}
