/*
 * Renames a downloaded video file on disk and then records its new name in video_info. The old
 * path is the folder for the url plus the stored name. The new name is the text the user entered
 * plus the extension kept in names[1].
 */
package app.dialog;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import app.database.VideoInfo;
import app.event.EventMessage;

import java.io.File;

public final class RenameFileListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final VideoInfo info;
    public final String[] names;

    public RenameFileListener(SoftInputDialog dialog, VideoInfo info, String[] names) {
        this.dialog = dialog;
        this.info = info;
        this.names = names;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first, so a failed rename gives no visible feedback here.
        this.dialog.dismiss();
        String url = this.info.url;
        CharSequence folderPath =
                TextUtils.concat(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "AllDownloader"
                        + File.separator + app.common.lib.core.data.db.DbManager.getFolderName(url),
                        File.separator);
        // folderPath already ends with a separator, so the file name is appended directly.
        CharSequence oldPath = TextUtils.concat(folderPath, this.info.name);

        // names needs at least two elements, and index 1 holds the extension without its dot. For
        // example, with names[1] = "mp4" and "clip" typed in, newName becomes "clip.mp4". A null
        // or empty extension gives plain "clip".
        CharSequence ext = this.names[1];
        boolean isEmpty;
        if (ext != null && ext.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (!isEmpty) {
            ext = new StringBuilder().append(".").append(this.names[1]).toString();
        } else {
            ext = "";
        }
        CharSequence name = ((EditText) dialog.findViewById(ViewIds.etContent)).getText().toString();
        CharSequence newName = TextUtils.concat(name, ext);
        CharSequence newPath = TextUtils.concat(folderPath, newName);
        String fromFile = oldPath.toString();
        String toFile = newPath.toString();
        // The database is updated only when renameTo returns true, so the stored name never points
        // at a file that was not moved. On failure nothing else happens.
        if (new File(fromFile).renameTo(new File(toFile))) {
            // The bare file name with its extension is stored, not the full path, to match how
            // oldPath is rebuilt from the folder and info.name.
            boolean updated = app.common.lib.core.data.db.DbManager.execute("update video_info set name=? where url=?",
                    new CharSequence[]{newName, this.info.url});
            if (updated) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10006, null));
            }
        }
    }
}
