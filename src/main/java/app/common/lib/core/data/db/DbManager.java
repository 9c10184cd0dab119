/*
 * Static helpers over the DbHelper singleton. execute writes; exists and queryVideos read. Each
 * one catches and prints any exception, so callers get false or a list instead of an error.
 * getFolderName and getFileType need no database and derive names from strings.
 */
package app.common.lib.core.data.db;

import android.database.Cursor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.database.DbHelper;
import app.database.VideoInfo;

/**
 * Statements and queries on the app's database, and the folder name of a download.
 */
public final class DbManager {
    private DbManager() {
    }

    /** Runs one statement with its arguments (none when args is null); false when it fails. */
    public static boolean execute(String sql, Object[] args) {
        try {
            if (args == null) {
                DbHelper.getInstance().getWritableDatabase().execSQL(sql);
            } else {
                // Arguments bind to the ? placeholders in order. For example,
                // DeleteDownloadListener passes {url, 0} for "url=? and status=?".
                DbHelper.getInstance().getWritableDatabase().execSQL(sql, args);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether the query gives at least one row. */
    public static boolean exists(String sql, String[] args) {
        try (Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            // moveToFirst is false on an empty result. The try-with-resources closes the cursor on
            // every path.
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** video_info rows; withStatus also reads the status column. */
    public static ArrayList<VideoInfo> queryVideos(String sql, String[] args, boolean withStatus) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        // Rows read before an exception stay in the returned list, so a failure can give a partial
        // list rather than an empty one.
        try (Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                VideoInfo video = new VideoInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when the query lacks the
                // column, which ends the read at that row.
                video.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                video.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                video.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Without withStatus the query need not select status, and video.status keeps
                // whatever VideoInfo's constructor gives it.
                if (withStatus) {
                    video.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                }
                videos.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /** The folder under AllDownloader that holds the files of one url: its MD5 in hex. */
    public static String getFolderName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x pads it to 32 hex digits,
            // so a digest with leading zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 support, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** The file's extension in lower case, or "" when it has none. */
    public static String getFileType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The last dot wins: "a.b.MP4" gives "mp4", "clip." gives "", and ".hidden" gives
        // "hidden". toLowerCase uses the default locale.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }
}
