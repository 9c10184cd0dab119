/*
 * Turns a uri into a file system path. File uris give their own path and other uris are asked for
 * their media DATA column. File-provider uris are mapped onto external storage and kept only if
 * that file exists.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * File paths behind the uris other apps send.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    /** A file uri's path, or a media uri's DATA column; null when neither gives one. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return ContentColumns.getColumnValue(context.getContentResolver(), uri, MediaStore.MediaColumns.DATA);
    }

    /**
     * The file behind a file-provider uri whose path names its root and then the file, such as
     * content://authority/external/Movies/a.mp4: the root is the external storage folder.
     */
    public static String getFileProviderPath(Context context, Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        // Searching from index 1 skips the leading slash, so for "/external/Movies/a.mp4" slash is
        // 9 and the file is "Movies/a.mp4" under external storage; a path with a single segment
        // gives null.
        int slash = path.indexOf('/', 1);
        if (slash < 0) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), path.substring(slash + 1));
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
