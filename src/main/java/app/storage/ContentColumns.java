/*
 * Queries a content resolver for a single column and returns that column's string from the first
 * row, closing the cursor in every case. A null cursor, an empty result or a missing column all
 * give null.
 */
package app.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one column of a content uri.
 */
public final class ContentColumns {
    private ContentColumns() {
    }

    /** The column's value in the uri's first row, or null when there is none or no such column. */
    public static String getColumnValue(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        }
        return null;
    }
}
