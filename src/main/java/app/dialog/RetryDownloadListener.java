package app.dialog;

import android.os.Environment;
import android.view.View;

import app.download.model.DownloadItem;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

public final class RetryDownloadListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final DownloadItem downloadInfo;

    public RetryDownloadListener(SoftInputDialog dialog, DownloadItem downloadItem) {
        this.dialog = dialog;
        this.downloadInfo = downloadItem;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Status 4 skips all cleanup. Any other status cancels the running work and drops the
        // stored row before the reset below.
        if (this.downloadInfo.status != 4) {
            // Cleared before cancelling so a cancelled download has no finish callback left to
            // run.
            this.downloadInfo.onFinished = null;
            if (this.downloadInfo.controller != null) {
                DownloadContext cancellable = this.downloadInfo.controller;
                if (cancellable != null) {
                    cancellable.stop();
                }
            }
            if (this.downloadInfo.task != null) {
                DownloadTask job = this.downloadInfo.task;
                if (job != null) {
                    job.cancel();
                }
            }
            String url = this.downloadInfo.originalUrl;
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "AllDownloader"
                    + File.separator + app.common.lib.core.data.db.PlaybackRecorder.getFolderName(url);

            // Only a row with status 0 is deleted. The folder is removed only if that succeeds.
            boolean res = app.common.lib.core.data.db.PlaybackRecorder.execute("delete from video_info where url=? and status=?",
                    new Object[]{this.downloadInfo.originalUrl, 0});
            if (res) {
                new Thread(new RetryDeleteTask(folderPath)).start();
            }
        }
        // Runs for every status, including 4.
        this.downloadInfo.updateStatus(-1);
    }
}
