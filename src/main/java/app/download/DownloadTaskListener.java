/*
 * Receives okdownload callbacks for one DownloadItem and turns them into item updates. progress is
 * the only callback that does real work. It converts the cumulative progress for this listener's
 * index into an increment for speedMeter. It then writes the speed text onto the item and pushes
 * the item to DownloadManager.itemHandler, at most about once a second. The last reported progress
 * is kept in the task's tags under index, and the last push time is kept in lastUpdateTime, a
 * mutable holder the caller supplies.
 */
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
 * first task it sees, so item.task keeps that task.
 */
public final class DownloadTaskListener extends DownloadListener1 {

    public final DownloadItem item;
    public final int index;
    public final SpeedCalculator speedMeter;
    /**
     * Wall-clock milliseconds of the last pushed update, kept in a LongRef so the value lives in a
     * holder the caller created.
     */
    public final LongRef lastUpdateTime;

    @Override
    public void connected(DownloadTask task, int partIndex, long offset, long length) {
        // Intrinsics.checkNotNullParameter throws a NullPointerException naming the parameter, so
        // the throw after it is never reached; the other callbacks check their arguments the same
        // way.
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (item.task == null) {
            item.task = task;
        }
    }

    @Override
    public void progress(DownloadTask task, long progress, long total) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (item.task == null) {
            item.task = task;
        }

        long partTotal = 0;
        // The value stored for this index in task's tags is subtracted, so speedMeter gets only the
        // growth. Example: stored 4000, progress 5000, passes 1000.
        Long storedProgress = (Long) task.getTag(index);
        if (null != storedProgress) {
            partTotal = storedProgress;
        }
        // 进度小于已记录的分块进度时按零计算
        if (progress < partTotal) {
            // A stored value above progress counts as a fresh start: with 5000 stored and progress
            // 3000, partTotal becomes 0 and the full 3000 is passed.
            partTotal = 0;
        }
        speedMeter.downloading(progress - partTotal);

        // The gap must exceed 1000 ms: with the last push at 10000, now 11000 skips and now 11001
        // pushes.
        long now = System.currentTimeMillis();
        //1秒钟内只能更新一次
        if (now - lastUpdateTime.element > 1000) {
            /* 当前下载速度 */
            item.currentSpeed = Objects.toString(speedMeter.speed(), "");
            // updateStatus(2) does not notify itemHandler itself, so the explicit updateItem call
            // below is what publishes the new speed.
            item.updateStatus(2);
            DownloadManager.itemHandler.updateItem(item);
            lastUpdateTime.element = now;
        }
        // Stored on every call, even when the push was skipped, so the next subtraction always
        // starts from the latest value.
        task.addTag(index, progress);
    }

    @Override
    public void retry(DownloadTask task, ResumeFailedCause cause) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (cause == null) {
            Intrinsics.checkNotNullParameter(null, "cause");
            throw null;
        }
        if (item.task == null) {
            item.task = task;
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception e, Listener1Assist.Listener1Model model) {
        if (task == null) {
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
            item.task = task;
        }
    }


    @Override
    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "task");
            throw null;
        }
        if (model == null) {
            Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }
        if (item.task == null) {
            item.task = task;
        }
    }

    /**
     * The fields hold references to the given objects, so updates to speedMeter and lastUpdateTime
     * are visible to whoever else holds them.
     */
    public DownloadTaskListener(DownloadItem item, int index, SpeedCalculator speedMeter, LongRef lastUpdateTime) {
        this.item = item;
        this.index = index;
        this.speedMeter = speedMeter;
        this.lastUpdateTime = lastUpdateTime;
    }
}
