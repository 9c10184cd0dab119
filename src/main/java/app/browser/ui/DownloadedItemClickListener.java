/*
 * Handles taps on rows of the downloaded list and chooses what to do by the id of the tapped view.
 * A tap on the more button opens a popup with share, rename and delete entries, which
 * MoreMenuListener handles. A tap on the row body builds a PlayItem for the file, rebuilds the
 * player's shared playlist from every row in videoList and starts VideoPlayerActivity. Rows are
 * found by position in the fragment's videoList, so that list must match the adapter's order.
 */
package app.browser.ui;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.ijkplayer_ui.VideoPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.analytics.AnalyticsHelper;
import app.browser.adapter.ItemClickAdapter;
import app.database.VideoInfo;
import app.player.PlayListPresenter;
import app.player.model.PlayGroup;
import app.player.model.PlayItem;
import app.common.lib.core.data.db.DbManager;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadedItemClickListener implements ItemClickAdapter.ItemClickListener {

    public final DownloadedFragment fragment;

    @Override
    public void onItemClick(int position, View view) {
        if(view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // The row is looked up before the id is checked, so position must be valid even for taps
        // that end up ignored.
        VideoInfo videoData = fragment.videoList.get(position);
        Intrinsics.checkNotNullExpressionValue(videoData, "videoList[position]");

        int id = view.getId();
        // Ids other than the more button and the row container do nothing.
        if (id != R.id.btnDownloadedMore) {
            if (id == R.id.cLItemDownloaded) {
                AnalyticsHelper.getInstance(fragment.getActivity()).logEvent("DOWNLOADED_CLICK_PLAY", "已下载点击播放");
                StringBuilder builder = new StringBuilder();
                String url = videoData.url;
                if (url == null) {
                    Intrinsics.checkNotNullParameter(null, "url");
                    throw null;
                }

                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                String externalStorageDirectoryStr = externalStorageDirectory.getAbsolutePath();

                // The file sits at external storage/AllDownloader/folder from
                // DbManager.getFolderName(url)/name. The loop below and MoreMenuListener's share
                // build the same path, so a change here must be made in all three places.
                String filePath = builder.append(externalStorageDirectoryStr + File.separator + "AllDownloader" + File.separator + DbManager.getFolderName(url)).append(File.separator).append(videoData.name).toString();
                FragmentActivity activity = fragment.getActivity();

                File file = new File(filePath);
                PlayItem playItem = new PlayItem();
                playItem.name = file.getName();
                // File.length and lastModified return 0 for a file that does not exist, so a
                // missing file still gives an item instead of an error.
                playItem.fileSize = file.length();
                playItem.path = file.getPath();
                playItem.lastModified = file.lastModified();
                playItem.date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(file.lastModified()));
                // Any exception in this block is caught and ignored, so the fields set after the
                // failing call keep their defaults. For example, a title that is not a whole
                // number stops the block after duration is set.
                try {
                    playItem.type = DbManager.getFileType(file.getName());

                    String path = file.getPath();
                    int duration;
                    // The duration has its own catch. An unreadable file, or metadata with no
                    // duration (parseInt of null), gives duration 0, and the block continues.
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mediaMetadataRetriever.release();
                        duration = Integer.parseInt(durationText);
                    } catch (Exception e) {
                        e.printStackTrace();
                        duration = 0;
                    }
                    playItem.duration = duration;

                    // A second retriever reads the title and parses it as a long into
                    // metadataValue. An empty or absent title leaves that field untouched.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(file.getPath());
                    String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    if (!TextUtils.isEmpty(title)) {
                        playItem.metadataValue = Long.parseLong(title);
                    }
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }

                // The downloaded files are the player's list, with the tapped one current.
                PlayGroup group = new PlayGroup();
                group.name = "AllDownloader";
                for (VideoInfo info : fragment.videoList) {
                    // Rows are compared by reference. The tapped row reuses playItem and keeps the
                    // size, date, type and duration read above; every other row gets only a name,
                    // id, group and path.
                    PlayItem listed = info == videoData ? playItem : new PlayItem();
                    listed.name = info.name;
                    listed.id = info.id;
                    listed.groupName = group.name;
                    // path and url receive the same string.
                    listed.path = listed.url = externalStorageDirectoryStr + File.separator + "AllDownloader"
                            + File.separator + DbManager.getFolderName(info.url) + File.separator + info.name;
                    group.items.add(listed);
                }
                // playLists is static and read by the player, so it is emptied and left holding
                // only this group before the player starts.
                PlayListPresenter.playLists.clear();
                PlayListPresenter.playLists.add(group);
                // Items were added in videoList order, so position also points to the tapped file
                // among them.
                VideoPlayerActivity.startVideoPlayer(activity, playItem, position);
            }
        } else {
            // The popup is anchored to the more button at its bottom end. MoreMenuListener matches
            // the chosen entry by its title text, so these three strings must stay distinct.
            PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view, Gravity.BOTTOM | Gravity.END);
            Menu menu = popupMenu.getMenu();
            menu.add(R.string.str_share);
            menu.add(R.string.str_rename);
            menu.add(R.string.str_del);
            popupMenu.setOnMenuItemClickListener(new MoreMenuListener(fragment, videoData));
            popupMenu.show();
        }
    }

    public DownloadedItemClickListener(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }
}
