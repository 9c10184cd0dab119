/*
 * start picks a path by url. A url without ".m3u8" becomes one DownloadTask. An m3u8 url is read
 * on a new thread by readSegments, its segments run as a serial DownloadContext into a .parts
 * folder, and merge then joins them. Both paths write under AllDownloader into the folder from
 * DbManager.getFolderName and report through DownloadItem.updateStatus and itemHandler. Status
 * becomes 1 on start, 6 while joining, 4 on success, 5 on failure and 3 on cancel. The item keeps
 * its task or controller so that a delete can stop it.
 */
package app.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.DownloadListenerBunch;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.common.lib.core.data.db.DbManager;
import app.download.model.DownloadItem;
import kotlin.jvm.internal.Ref.LongRef;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the downloads with OkDownload: a plain file as one task, an m3u8 as a batch of its
 * segments joined in order into the item's .ts file. Each change of an item reaches
 * downloadsLiveData on the main thread.
 */
public final class DownloadManager {
    public static final DownloadManager instance = new DownloadManager();
    /**
     * Active observers get each item as setValue runs on the main thread.
     */
    public static final MutableLiveData<DownloadItem> downloadsLiveData = new MutableLiveData<>();
    public static final ItemHandler itemHandler = new ItemHandler();
    /**
     * One shared client for the playlist requests in readSegments.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /** Hands every update to the main thread in order, so none is dropped. */
    public static final class ItemHandler extends Handler {
        ItemHandler() {
            // Bound to the main looper, so posted runnables run on the UI thread whichever thread
            // posts them.
            super(Looper.getMainLooper());
        }

        public void updateItem(final DownloadItem item) {
            // setValue must run on the main thread; posting here lets download threads call
            // updateItem.
            post(() -> downloadsLiveData.setValue(item));
        }
    }

    /** A new item: its row appears as waiting, then the transfer starts. */
    public static void startDownload(DownloadItem item) {
        start(item);
    }

    /** Continues from what the earlier run left on disk. */
    public static void resume(DownloadItem item) {
        start(item);
    }

    /** A row whose download is already waiting, running or merging is left as it is. */
    public static void start(final DownloadItem item) {
        if (item.status == 1 || item.status == 2 || item.status == 6) {
            return;
        }
        // The folder name is the MD5 of originalUrl, so the same url always maps to the same
        // folder, and a resume finds the earlier files.
        final File folder = new File(Environment.getExternalStorageDirectory(), "AllDownloader"
                + File.separator + DbManager.getFolderName(item.originalUrl));
        // Also creates missing parents; an existing folder is left as it is.
        folder.mkdirs();
        // Set before any transfer begins, so a second start for the same item returns at the check
        // above.
        item.updateStatus(1);
        // A url containing ".m3u8" anywhere, query included, takes the playlist path.
        if (!item.originalUrl.contains(".m3u8")) {
            DownloadTask task = new DownloadTask.Builder(item.originalUrl, folder)
                    .setFilename(item.name).setConnectionCount(1).setMinIntervalMillisCallbackProcess(300).build();
            // Kept on the item so DeleteDownloadListener can cancel it.
            item.task = task;
            task.enqueue(listenerFor(item, new ProgressListener(item, false)));
            return;
        }
        // Reading the playlist is blocking network work, so it runs on its own thread named after
        // the item id.
        new Thread(() -> {
            try {
                List<String> segments = readSegments(item.originalUrl);
                startSegments(item, folder, segments);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in reading or starting the segments, such as a non-success HTTP
                // code, gives status 5.
                item.updateStatus(5);
            }
        }, "m3u8-" + item.id).start();
    }

    /**
     * Every event goes first to own, then to a DownloadTaskListener for the same item.
     */
    private static DownloadListener listenerFor(DownloadItem item, DownloadListener own) {
        return new DownloadListenerBunch.Builder()
                .append(own)
                .append(new DownloadTaskListener(item, 0, new SpeedCalculator(), new LongRef()))
                .build();
    }

    /** The segment urls of a media playlist; a master playlist is followed to its first variant. */
    static List<String> readSegments(String playlistUrl) throws Exception {
        List<String> segments = new ArrayList<>();
        String variant = null;
        // A blocking call. Try-with-resources closes the response even when the status check
        // throws.
        try (Response response = httpClient.newCall(new Request.Builder().url(playlistUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            for (String line : response.body().string().split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Relative lines resolve against the playlist url before being kept.
                String url = new URL(new URL(playlistUrl), line).toString();
                // A line naming another .m3u8 is a variant playlist, and only the first one is
                // remembered. Every other non-comment line counts as a segment.
                if (line.contains(".m3u8")) {
                    if (variant == null) {
                        variant = url;
                    }
                } else {
                    segments.add(url);
                }
            }
        }
        // A master playlist has no segments of its own, so its first variant is read instead. For
        // example, a master listing a 720p and then a 480p playlist recurses into the 720p one.
        // With neither segments nor a variant, the list comes back empty.
        if (segments.isEmpty() && variant != null) {
            return readSegments(variant);
        }
        return segments;
    }

    private static void startSegments(final DownloadItem item, final File folder, List<String> segments) {
        // Segments go into "<name>.parts" beside the final file, and that folder is the batch's
        // parent path.
        final File partsDir = new File(folder, item.name + ".parts");
        partsDir.mkdirs();
        // tsSize is the segment count and the divisor of progress. currentSize restarts at 0 and
        // grows by each finished part's length.
        item.tsSize = segments.size();
        item.currentSize = 0;
        DownloadContext.QueueSet set = new DownloadContext.QueueSet().setParentPathFile(partsDir);
        DownloadContext.Builder builder = set.commit();
        final List<File> parts = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            // Each segment is saved under its index plus .ts (0.ts, 1.ts, ...), so parts lists
            // them in playlist order for merge.
            builder.bind(new DownloadTask.Builder(segments.get(i), partsDir).setFilename(i + ".ts"));
            parts.add(new File(partsDir, i + ".ts"));
        }
        // One-element arrays let the anonymous listener change these counters.
        final int[] done = {0};
        final boolean[] failed = {false};
        builder.setListener(new DownloadContextListener() {
            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause,
                                Exception realCause, int remainCount) {
                if (cause == EndCause.COMPLETED) {
                    done[0]++;
                    // For example, 3 of 12 parts done gives progress 0.25.
                    item.currentProgress = done[0] / (double) item.tsSize;
                    item.currentSize += new File(partsDir, task.getFilename()).length();
                    itemHandler.updateItem(item);
                } else if (cause != EndCause.CANCELED) {
                    failed[0] = true;
                }
            }

            @Override
            public void queueEnd(@NonNull DownloadContext context) {
                // Any missing part stops here: status 5 if a part failed, otherwise 3, as when the
                // batch was stopped.
                if (done[0] < item.tsSize) {
                    item.updateStatus(failed[0] ? 5 : 3);
                    return;
                }
                // Every part has finished. The join below is posted to the main handler behind
                // this status-6 update, runs on a fresh thread, and ends in status 4 if merge
                // succeeds or 5 if it fails.
                item.updateStatus(6);
                // Joined once the page has been shown the merging state.
                itemHandler.post(() -> new Thread(() -> item.updateStatus(merge(parts, new File(folder, item.name)) ? 4 : 5)).start());
            }
        });
        DownloadContext context = builder.build();
        // Kept on the item so DeleteDownloadListener can stop the whole batch.
        item.controller = context;
        // Serial start downloads one part after another. Each part also gets a ProgressListener in
        // segment mode and a DownloadTaskListener.
        context.startOnSerial(listenerFor(item, new ProgressListener(item, true)));
    }

    /** Joins the parts in order into target, then removes them. */
    static boolean merge(List<File> parts, File target) {
        byte[] buffer = new byte[64 * 1024];
        try (OutputStream out = new FileOutputStream(target)) {
            // Each part is copied whole before the next is opened, so target holds the parts in
            // list order.
            for (File part : parts) {
                try (InputStream in = new FileInputStream(part)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        for (File part : parts) {
            part.delete();
        }
        if (!parts.isEmpty()) {
            // Removes the .parts folder, which File.delete can do only once the folder is empty.
            parts.get(0).getParentFile().delete();
        }
        return true;
    }

    /**
     * Sizes, progress and the end status of one task. For a segment only a
     * cancel or an error is reported here; the batch's own listener counts the finished ones.
     */
    static class ProgressListener extends DownloadListener1 {
        final DownloadItem item;
        final boolean segment;

        ProgressListener(DownloadItem item, boolean segment) {
            this.item = item;
            this.segment = segment;
        }

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            // For a segment, sizes are skipped here, since the batch listener sums currentSize for
            // an m3u8 item.
            if (!segment) {
                item.fileSize = totalLength;
                item.currentSize = currentOffset;
            }
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            if (!segment) {
                item.fileSize = totalLength;
                item.currentSize = currentOffset;
                // A zero total length gives progress 0 rather than an infinite or NaN value. For
                // example, 5 MB of 20 MB gives 0.25.
                item.currentProgress = totalLength > 0 ? currentOffset / (double) totalLength : 0;
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause,
                            @NonNull Listener1Assist.Listener1Model model) {
            // A cancel gives status 3 for plain tasks and segments alike. Any other cause that is
            // not completion gives 5.
            if (cause == EndCause.CANCELED) {
                item.updateStatus(3);
            } else if (cause != EndCause.COMPLETED) {
                item.updateStatus(5);
            } else if (!segment) {
                item.currentProgress = 1;
                // The final sizes come from the file on disk, which also replaces an unknown total
                // length from connected.
                item.currentSize = item.fileSize = new File(task.getParentFile(), item.name).length();
                item.updateStatus(4);
            }
        }
    }
}
