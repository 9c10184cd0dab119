/*
 * Handles a click that starts downloading a detected video. It builds a DownloadItem from the
 * item's URL and looks up that URL in the video_info table. If the URL is new it derives a file
 * name and inserts a row with status 0; otherwise it reads the stored name. The download starts
 * only when the name is non-empty, but the event, the toast and the forwarded click to the
 * adapter's item listener happen in every case.
 */
package app.browser.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.app.MyApplication;

import app.common.lib.core.data.db.DbManager;
import app.database.DbHelper;
import app.event.EventMessage;
import app.model.VideoItem;
import app.download.DownloadManager;
import app.download.model.DownloadItem;
import kotlin.jvm.internal.Intrinsics;

public final class StartDownloadListener implements View.OnClickListener {
    public final BrowserVideoAdapter adapter;
    public final int position;
    public final VideoItem item;

    @Override
    public final void onClick(View view) {
        // Only the URL comes from the clicked item; the name is filled in below from the database
        // or from the URL.
        DownloadItem downloadItem = new DownloadItem(
                item.url, null, null, null, 0, 0, 0, null, 0, 0, 0, 2046
        );
        // A null adapter throws before any database access.
        if (this.adapter == null) {
            throw null;
        }
        String[] urlArgs = {downloadItem.originalUrl};
        if (!DbManager.exists("select id from video_info where url=?", urlArgs)) {
            // New URL: derive the file name from the last path segment and the video type
            String url = downloadItem.originalUrl;
            // This keeps what follows the last slash; with no slash lastIndexOf gives -1, so the
            // whole URL is kept. Only the last dot is cut, so "clip.v2.mp4" becomes "clip.v2".
            // With type "m3u8" the extension becomes "ts", so a URL ending in /videos/clip.m3u8
            // gets the name "clip.ts".
            String baseName = url.substring(url.lastIndexOf("/") + 1);
            Intrinsics.checkNotNullExpressionValue(baseName, "(this as java.lang.String).substring(startIndex)");
            if (baseName.contains(".")) {
                int dotIndex = baseName.lastIndexOf(".");
                baseName = baseName.substring(0, dotIndex);
                Intrinsics.checkNotNullExpressionValue(baseName, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            }
            downloadItem.setName(TextUtils.concat(baseName, ".", Intrinsics.areEqual(item.type, "m3u8") ? "ts" : item.type).toString());
            // The new row is inserted with status 0 before the download is started.
            DbManager.execute("insert into video_info(url,name,status) values(?,?,?)", new Object[]{downloadItem.originalUrl, downloadItem.name, Integer.valueOf(0)});
        } else {
            String[] nameArgs = {downloadItem.originalUrl};
            String videoName;
            try {
                DbHelper dbHelper = DbHelper.getInstance();
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                String sql = "select name from video_info where url=?";
                Cursor cursor = readableDatabase.rawQuery(sql, nameArgs);
                // If no row matches, moveToNext returns false and getString throws; the catch
                // below then sets the name to an empty string.
                cursor.moveToNext();
                videoName = cursor.getString(cursor.getColumnIndex("name"));
                cursor.close();
            } catch (Exception unused) {
                // Any failure reading the name leaves it empty, which skips startDownload below.
                videoName = "";
            }
            Intrinsics.checkNotNullExpressionValue(videoName, "DBManage.readVideoName(D…IDEO_NAME_BY_URL,param02)");
            downloadItem.name = videoName;
        }
        if (!TextUtils.isEmpty(downloadItem.name)) {
            DownloadManager.startDownload(downloadItem);
        }
        // Event code 10005 and the toast are sent even when no download was started.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10005, null));
        Toast.makeText(MyApplication.appContext, R.string.str_start_download, Toast.LENGTH_SHORT).show();
        ItemClickAdapter.ItemClickListener itemClickListener = this.adapter.itemClickListener;
        // The item click listener is optional; with none set, the click ends after the toast.
        if (itemClickListener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            itemClickListener.onItemClick(this.position, view);
        }
    }

    public StartDownloadListener(BrowserVideoAdapter adapter, VideoItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
