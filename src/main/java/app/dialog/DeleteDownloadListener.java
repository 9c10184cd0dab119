/*
 * On a click, closes the dialog and removes one DownloadItem. It stops the item's segment batch
 * and its task, deletes the item's stored row, deletes its download folder on a background thread,
 * and finally sets the item's status to -1. Status 4 is the value DownloadManager sets when a
 * download completes.
 */
package app.dialog;

import android.os.Environment;
import android.view.View;

import app.download.model.DownloadItem;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public final class DeleteDownloadListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final DownloadItem downloadItem;

    public DeleteDownloadListener(SoftInputDialog dialog, DownloadItem downloadItem) {
        this.dialog = dialog;
        this.downloadItem = downloadItem;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed first, so the dialog closes even if the cleanup below throws.
        this.dialog.dismiss();
        // Status 4 skips all cleanup. Any other status cancels the running work and drops the
        // stored row before the reset below.
        if (this.downloadItem.status != 4) {
            // Cleared before cancelling so a cancelled download has no finish callback left to
            // run.
            this.downloadItem.onFinished = null;
            if (this.downloadItem.controller != null) {
                DownloadContext controller = this.downloadItem.controller;
                if (controller != null) {
                    controller.stop();
                }
            }
            if (this.downloadItem.task != null) {
                DownloadTask task = this.downloadItem.task;
                if (task != null) {
                    task.cancel();
                }
            }
            String url = this.downloadItem.originalUrl;
            // The same path DownloadManager.start builds from external storage, AllDownloader and
            // the MD5 folder name of originalUrl, so the delete reaches the files that download
            // wrote.
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "AllDownloader"
                    + File.separator + app.common.lib.core.data.db.DbManager.getFolderName(url);

            // Only a row with status 0 is deleted. The folder is removed only if that succeeds.
            boolean deleted = app.common.lib.core.data.db.DbManager.execute("delete from video_info where url=? and status=?",
                    new Object[]{this.downloadItem.originalUrl, 0});
            if (deleted) {
                // A new thread keeps the recursive delete off the UI thread, and nothing waits for
                // it to finish.
                new Thread(new DeleteFolderTask(folderPath)).start();
            }
        }
        // Runs for every status, including 4.
        this.downloadItem.updateStatus(-1);
    }
}
