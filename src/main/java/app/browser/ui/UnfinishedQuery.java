package app.browser.ui;

import java.util.ArrayList;
import java.util.List;

import app.database.VideoInfo;
import core.util.PlaybackRecorder;
import l.a.ObservableEmitter;
import l.a.ObservableOnSubscribe;
import l.a.m.e.a.ObservableCreate;
import m.q.b.Intrinsics;

/**
 * Same query as DownloadedQuery but for rows with status "0", and with false as the last
 * queryVideos argument. Stateless, so one shared instance suffices.
 */
public final class UnfinishedQuery<T> implements ObservableOnSubscribe<T> {
    public static final UnfinishedQuery instance = new UnfinishedQuery<>();

    @Override
    public final void a(ObservableEmitter<T> emitter) {
        if (emitter == null) {
            Intrinsics.a("it");
            throw null;
        }
        ArrayList<VideoInfo> queryVideos = PlaybackRecorder.queryVideos("select * from video_info where status=? order by id desc", new String[]{"0"}, false);
        ObservableCreate.CreateEmitter<List<VideoInfo>> createEmitter = (ObservableCreate.CreateEmitter) emitter;
        createEmitter.a(queryVideos);
        createEmitter.b();
    }
}
