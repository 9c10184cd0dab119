package app.download;

import app.download.model.DownloadItem;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

/**
 * Listens for one part of a DownloadItem, picked by index. Every callback binds the item to the
 * first job it sees, so item.task keeps that job.
 */
public final class DownloadTaskListener extends DownloadListener1 {

    public final DownloadItem item;
    public final int index;
    public final SpeedCalculator speedMeter;
    public final LongRef lastUpdateTime;

    @Override
    public void connected(DownloadTask job, int partIndex, long offset, long length) {
        if (job == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    @Override
    public void progress(DownloadTask job, long progress, long total) {
        if (job == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }

        long partTotal = 0;
        // The value stored for this index in job's tags is subtracted, so speedMeter gets only the
        // growth. Example: stored 4000, progress 5000, passes 1000.
        Long pt = (Long) job.getTag(index);
        if (null != pt) {
            partTotal = pt;
        }
        // 进度小于已记录的分块进度时按零计算
        if (progress < partTotal) {
            partTotal = 0;
        }
        speedMeter.downloading(progress - partTotal);

        long now = System.currentTimeMillis();
        //1秒钟内只能更新一次
        if (now - lastUpdateTime.element > 1000) {
            /* 当前下载速度 */
            item.currentSpeed = Objects.toString(speedMeter.speed(), "");
            // updateStatus skips the handler for status 2, so the item is pushed on the next line.
            item.updateStatus(2);
            DownloadManager.itemHandler.updateItem(item);
            lastUpdateTime.element = now;
        }
        // Runs on every callback, not only on throttled ones.
        job.addTag(index, progress);
    }

    @Override
    public void retry(DownloadTask job, ResumeFailedCause cause) {
        if (job == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (cause == null) {
            Intrinsics.checkNotNullParameter(null, "cause");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    @Override
    public void taskEnd(DownloadTask job, EndCause cause, Exception e, Listener1Assist.Listener1Model model) {
        if (job == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (cause == null) {
            Intrinsics.checkNotNullParameter(null, "cause");
            throw null;
        }
        if (model == null) {
            Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }


    @Override
    public void taskStart(DownloadTask job, Listener1Assist.Listener1Model model) {
        if (job == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (model == null) {
            Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    public DownloadTaskListener(DownloadItem item, int i, SpeedCalculator speedCalculator, LongRef longRef) {
        this.item = item;
        this.index = i;
        this.speedMeter = speedCalculator;
        this.lastUpdateTime = longRef;
    }
}
