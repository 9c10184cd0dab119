/*
 * Handles confirmation of a clear for selected download entries: it dismisses the dialog, then
 * walks the selected positions of the shared download list. For each entry whose status is not 4,
 * it detaches the finish callback and stops the controller and task. It then deletes the entry's
 * status-0 row from video_info and, only when that delete succeeds, removes the folder on a new
 * thread. Every selected entry, status 4 included, then gets status -1, and one EventMessage 10007
 * is posted after the loop.
 */
package app.dialog;

import android.os.Environment;
import android.view.View;

import app.download.model.DownloadItem;
import app.event.EventMessage;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ClearDownloadsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Positions come from a HashSet, so their order is unspecified, and each must be a valid
        // index into downloadList or get throws.
        Iterator it = this.selectedPositions.iterator();
        while (it.hasNext()) {
            Integer position = (Integer) it.next();
            Intrinsics.checkNotNullExpressionValue(position, "pos");
            Object item = this.downloadList.get(position.intValue());
            Intrinsics.checkNotNullExpressionValue(item, "videoList[pos]");
            DownloadItem downloadItem = (DownloadItem) item;
            if (downloadItem.status != 4) {
                // Clearing onFinished before stop and cancel means no finish callback is attached
                // while the entry's work is being stopped.
                downloadItem.onFinished = null;
                com.liulishuo.okdownload.DownloadContext controller = downloadItem.controller;
                if (controller != null) {
                    controller.stop();
                }
                com.liulishuo.okdownload.DownloadTask task = downloadItem.task;
                if (task != null) {
                    task.cancel();
                }
                String url = downloadItem.originalUrl;
                if (url != null) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                    String folderName = app.common.lib.core.data.db.DbManager.getFolderName(url);
                    // Example: with folder name v1 the path is <external
                    // storage>/AllDownloader/v1.
                    String folderPath = externalStorageDirectory.getAbsolutePath() + File.separator + "AllDownloader" + File.separator + folderName;
                    if (app.common.lib.core.data.db.DbManager.execute("delete from video_info where url=? and status=?", new Object[]{downloadItem.originalUrl, Integer.valueOf(0)})) {
                        new Thread(new DeleteFolderTask(folderPath)).start();
                    }
                } else {
                    // A null originalUrl fails the Kotlin null check, leaving entries handled
                    // earlier in the loop already changed and no event posted.
                    Intrinsics.checkNotNullParameter(null, "url");
                    throw null;
                }
            }
            downloadItem.updateStatus(-1);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10007, null));
    }

    public ClearDownloadsClickListener(SoftInputDialog dialog, HashSet selectedPositions, ArrayList downloadList) {
        this.dialog = dialog;
        this.selectedPositions = selectedPositions;
        this.downloadList = downloadList;
    }

    public final SoftInputDialog dialog;
    public final HashSet selectedPositions;
    public final ArrayList downloadList;
}
