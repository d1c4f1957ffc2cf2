/*
 * Maps a Uri to a file system path. A file: Uri yields its own path; any other Uri is looked up
 * through the content resolver's DATA column.
 */
package com.pelbevia.comprehensive.calculator.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file system path of a file: or content: Uri, or null when the provider gives none.
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file: Uri already carries the path, so no provider query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; a provider that lacks the DATA column makes
                // getColumnIndexOrThrow throw.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
