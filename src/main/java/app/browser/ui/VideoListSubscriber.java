/*
 * Takes a list of VideoInfo rows and rebuilds DownloadingFragment.videoList from it as
 * DownloadItem objects, then redraws the fragment's adapter. Each item takes the row's url, id and
 * name, and its status is set with updateStatus(0). onError, onSubscribe and onComplete only
 * null-check their arguments, so a failed load leaves the list as it was.
 */
package app.browser.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.database.VideoInfo;
import app.download.model.DownloadItem;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class VideoListSubscriber implements Observer<List<? extends VideoInfo>> {

    public final DownloadingFragment fragment;

    @Override
    public void onError(Throwable error) {
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }
    }

    @Override
    public void onComplete() {  }

    @Override
    public void onNext(List<? extends VideoInfo> videoList) {
        if (videoList == null) {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        }

        // Cleared first, so the fragment's list ends up with exactly one item per incoming row, in
        // the same order.
        fragment.videoList.clear();
        for (VideoInfo videoData : videoList) {
            // 2046: bitmask of the constructor arguments left at their defaults
            DownloadItem downloadItem = new DownloadItem(videoData.url, null, null, null, 0L, 0L, 0.0, null, 0, 0L, 0L, 2046);
            downloadItem.id = videoData.id;
            downloadItem.setName(videoData.name);
            downloadItem.updateStatus(0);

            fragment.videoList.add(downloadItem);
        }
        // The redraw is skipped while the fragment has no adapter, but the list is still refilled.
        RecyclerView.Adapter downloadingAdapter = fragment.adapter;
        if (downloadingAdapter != null) {
            downloadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        if (disposable == null) {
            Intrinsics.checkNotNullParameter(null, "d");
            throw null;
        }
    }

    public VideoListSubscriber(DownloadingFragment downloadingFragment) {
        this.fragment = downloadingFragment;
    }
}
