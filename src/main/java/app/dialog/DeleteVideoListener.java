/*
 * Deletes a downloaded video when the dialog is confirmed. The folder path is built from the
 * external storage root, an AllDownloader directory and a folder name that DbManager derives from
 * the video's url. If the database row is deleted, the file removal goes to DeleteFilesTask on a
 * new thread and event 10006 is posted.
 */
package app.dialog;

import android.os.Environment;
import android.view.View;

import app.database.VideoInfo;
import app.event.EventMessage;

import java.io.File;

public final class DeleteVideoListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final VideoInfo info;

    public DeleteVideoListener(SoftInputDialog dialog, VideoInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes before the delete runs, so it is gone whether or not the delete
        // succeeds.
        dialog.dismiss();
        String url = this.info.url;
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "AllDownloader"
                + File.separator + app.common.lib.core.data.db.DbManager.getFolderName(url);

        String filePath = new StringBuilder().append(folderPath).append(File.separator).append(this.info.name).toString();
        // Only a row with this url and status 1 is removed. If no row matches, the files are left
        // alone and no event is posted.
        boolean deleted = app.common.lib.core.data.db.DbManager.execute("delete from video_info where url=? and status=?",
                new Object[]{this.info.url, 1});
        if (deleted) {
            new Thread(new DeleteFilesTask(filePath, folderPath)).start();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10006, null));
        }
    }
}
