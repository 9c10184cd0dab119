/*
 * Confirms deletion of selected saved videos: after dismissing the dialog, it looks up each
 * selected position in videoList and deletes that video's status-1 video_info row. Only if that
 * delete succeeds does it start a thread that removes the file and its folder. The file path is
 * the folder plus the video's name, e.g. <external storage>/AllDownloader/f/clip.mp4 for folder
 * name f. One EventMessage 10008 is posted after the loop.
 */
package app.dialog;

import android.os.Environment;
import android.view.View;

import app.database.VideoInfo;
import app.event.EventMessage;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class DeleteVideosClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Selected positions are iterated in HashSet order and must each index into videoList.
        Iterator it = this.selectedPositions.iterator();
        while (it.hasNext()) {
            Integer position = (Integer) it.next();
            Intrinsics.checkNotNullExpressionValue(position, "pos");
            Object item = this.videoList.get(position.intValue());
            Intrinsics.checkNotNullExpressionValue(item, "videoList[pos]");
            VideoInfo videoInfo = (VideoInfo) item;
            String url = videoInfo.url;
            if (url != null) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                String folderName = app.common.lib.core.data.db.DbManager.getFolderName(url);
                String folder = externalStorageDirectory.getAbsolutePath() + File.separator + "AllDownloader" + File.separator + folderName;
                String path = new StringBuilder().append(folder).append(File.separator).append(videoInfo.name).toString();
                if (app.common.lib.core.data.db.DbManager.execute("delete from video_info where url=? and status=?", new Object[]{videoInfo.url, Integer.valueOf(1)})) {
                    new Thread(new DeleteFilesTask(path, folder)).start();
                }
            } else {
                // A null url aborts the loop through the Kotlin null check, so earlier videos stay
                // deleted and no event is posted.
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10008, null));
    }

    public DeleteVideosClickListener(SoftInputDialog dialog, HashSet selectedPositions, ArrayList videoList) {
        this.dialog = dialog;
        this.selectedPositions = selectedPositions;
        this.videoList = videoList;
    }

    public final SoftInputDialog dialog;
    public final HashSet selectedPositions;
    public final ArrayList videoList;
}
