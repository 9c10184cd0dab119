/*
 * Loads the video_info rows with status 1, newest id first, as one list for
 * DownloadedFragment.loadVideos. subscribe runs on whichever thread the Observable is subscribed
 * on, emits the list once and completes.
 */
package app.browser.ui;

import java.util.ArrayList;
import java.util.List;

import app.database.VideoInfo;
import app.common.lib.core.data.db.DbManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadedQuery implements ObservableOnSubscribe<List<VideoInfo>> {
    /**
     * Holds no state, so every load shares this one instance.
     */
    public static final DownloadedQuery instance = new DownloadedQuery();

    @Override
    public final void subscribe(ObservableEmitter<List<VideoInfo>> emitter) {
        if (emitter == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ArrayList<VideoInfo> queryVideos = DbManager.queryVideos("select * from video_info where status=? order by id desc", new String[]{"1"}, true);
        emitter.onNext(queryVideos);
        emitter.onComplete();
    }
}
