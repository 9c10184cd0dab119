/*
 * Emits once, then completes with the video_info rows that have status 0, newest id first. It
 * matches DownloadedQuery except for the status value and the false third argument to
 * DbManager.queryVideos.
 */
package app.browser.ui;

import java.util.ArrayList;
import java.util.List;

import app.database.VideoInfo;
import app.common.lib.core.data.db.DbManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class UnfinishedQuery implements ObservableOnSubscribe<List<VideoInfo>> {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final UnfinishedQuery instance = new UnfinishedQuery();

    @Override
    public final void subscribe(ObservableEmitter<List<VideoInfo>> emitter) {
        if (emitter == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ArrayList<VideoInfo> queryVideos = DbManager.queryVideos("select * from video_info where status=? order by id desc", new String[]{"0"}, false);
        emitter.onNext(queryVideos);
        emitter.onComplete();
    }
}
