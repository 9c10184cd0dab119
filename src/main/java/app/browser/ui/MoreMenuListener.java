/*
 * Handles the share, rename and delete entries of a downloaded row's popup menu for the one
 * VideoInfo given to the constructor. Each entry logs an analytics event. It then either shares
 * the file from its storage path or opens a dialog whose buttons pass the work to
 * RenameFileListener or DeleteVideoListener. Entries are told apart by comparing the item title
 * with the fragment's string resources, so they depend on the titles added in
 * DownloadedItemClickListener.
 */
package app.browser.ui;

import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import java.io.File;

import app.ViewIds;
import app.ads.ShareHelper;
import app.analytics.AnalyticsHelper;
import app.database.VideoInfo;
import app.dialog.TitleTextWatcher;
import app.dialog.DismissClickListener;
import app.dialog.DeleteVideoListener;
import app.dialog.RenameFileListener;
import app.dialog.SoftInputDialog;
import app.common.lib.core.data.db.DbManager;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MoreMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadedFragment fragment;

    public final VideoInfo videoData;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Intrinsics.checkNotNullExpressionValue(menuItem, "it");

        if (Intrinsics.areEqual(menuItem.getTitle(), this.fragment.getResources().getString(R.string.str_share))) {
            AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("DOWNLOADED_CLICK_SHARE", "已下载点击分享");
            CharSequence[] pathParts = new CharSequence[3];
            String url = this.videoData.url;
            if (url == null) {
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }

            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
            // Same path formula as playback: external storage/AllDownloader/folder for the url,
            // then a separator and the file name, joined by TextUtils.concat.
            pathParts[0] = externalStorageDirectory.getAbsolutePath() + File.separator + "AllDownloader" + File.separator + DbManager.getFolderName(url);
            pathParts[1] = File.separator;
            pathParts[2] = this.videoData.name;
            CharSequence path = TextUtils.concat(pathParts);
            ShareHelper.shareFile(this.fragment.getContext(), new File(path.toString()), "share");
        } else if (Intrinsics.areEqual(menuItem.getTitle(), this.fragment.getResources().getString(R.string.str_rename))) {
            AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("DOWNLOADED_CLICK_RENAME", "已下载点击重命名");
            FragmentActivity activity = this.fragment.getActivity();
            // Rename and delete need the activity to build a dialog, and they throw if the
            // fragment is no longer attached.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            VideoInfo videoData = this.videoData;
            if (videoData == null) {
                Intrinsics.checkNotNullParameter(null, "videoData");
                throw null;
            }
            SoftInputDialog dialog = new SoftInputDialog(activity, R.layout.dialog_rename);
            Window window = dialog.getWindow();
            if (window != null) {
                // Asks for the keyboard whenever the dialog window gets focus, so typing can start
                // at once.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            ((EditText) dialog.findViewById(ViewIds.etContent)).addTextChangedListener(new TitleTextWatcher(dialog, activity));
            String fileName = videoData.name;
            if (fileName == null) {
                Intrinsics.checkNotNullParameter(null, "fileName");
                throw null;
            }
            // base name and extension
            String[] result = new String[2];
            // Splits at the last dot. "clip.mp4" gives clip and mp4, "a.b.mp4" gives a.b and mp4,
            // and "clip" or "clip." give clip with an empty extension. ".hidden" gives an empty
            // base and hidden. An empty name leaves both entries null.
            if (!TextUtils.isEmpty(fileName)) {
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex == -1) {
                    result[0] = fileName;
                    result[1] = "";
                } else {
                    String baseName = fileName.substring(0, dotIndex);
                    Intrinsics.checkNotNullExpressionValue(baseName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    result[0] = baseName;

                    int startIndex = dotIndex + 1;
                    if (startIndex < fileName.length()) {
                        String extension = fileName.substring(startIndex);
                        Intrinsics.checkNotNullExpressionValue(extension, "(this as java.lang.String).substring(startIndex)");
                        result[1] = extension;
                    } else {
                        result[1] = "";
                    }
                }
            }
            ((EditText) dialog.findViewById(ViewIds.etContent)).setText(result[0]);
            ((EditText) dialog.findViewById(ViewIds.etContent)).setSelectAllOnFocus(true);
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvCancel)).setOnClickListener(new DismissClickListener(dialog));
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvSave)).setOnClickListener(new RenameFileListener(dialog, videoData, result));
            // Only the base name is put in the edit box, while the save handler receives both
            // parts in result.
            dialog.show();
        } else if (Intrinsics.areEqual(menuItem.getTitle(), this.fragment.getResources().getString(R.string.str_del))) {
            AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("DOWNLOADED_CLICK_DELETE", "已下载点击删除");
            FragmentActivity activity = this.fragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            VideoInfo videoData = this.videoData;
            if (videoData == null) {
                Intrinsics.checkNotNullParameter(null, "videoData");
                throw null;
            }
            // Uses the same confirm layout and title as the bulk delete in DownloadedFragment, but
            // the yes handler here gets only this row's VideoInfo.
            SoftInputDialog dialog = new SoftInputDialog(activity, R.layout.dialog_choose);
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DismissClickListener(dialog));
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvYes)).setOnClickListener(new DeleteVideoListener(dialog, videoData));
            dialog.show();
        }
        // false is returned for every entry, including the ones handled above.
        return false;
    }

    public MoreMenuListener(DownloadedFragment downloadedFragment, VideoInfo videoInfo) {
        this.fragment = downloadedFragment;
        this.videoData = videoInfo;
    }
}
