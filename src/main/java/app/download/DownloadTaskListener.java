package app.download;

import app.download.model.DownloadItem;

import h.e.a.g;
import h.e.a.j_2;

import java.util.Objects;

import m.q.b.Intrinsics;
import m.q.b.LongRef;

/**
 * Listens for one part of a DownloadItem, picked by index. Every callback binds the item to the
 * first job it sees, so item.task keeps that job.
 */
public final class DownloadTaskListener extends h.e.a.l.l.a {

    public final DownloadItem item;
    public final int index;
    public final j_2 speedMeter;
    public final LongRef lastUpdateTime;

    @Override
    public void a(g job, int partIndex, long offset, long length) {
        if (job == null) {
            Intrinsics.a("task");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    @Override
    public void a(g job, long progress, long total) {
        if (job == null) {
            Intrinsics.a("task");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }

        long partTotal = 0;
        // The value stored for this index in job.s is subtracted, so speedMeter gets only the
        // growth. Example: stored 4000, progress 5000, passes 1000.
        Long pt = (Long) (job.s != null ? job.s.get(index) : null);
        if (null != pt) {
            partTotal = pt;
        }
        // 进度小于已记录的分块进度时按零计算
        if (progress < partTotal) {
            partTotal = 0;
        }
        speedMeter.a(progress - partTotal);

        long now = System.currentTimeMillis();
        //1秒钟内只能更新一次
        if (now - lastUpdateTime.b > 1000) {
            /* 当前下载速度 */
            item.currentSpeed = Objects.toString(speedMeter.c(), "");
            // updateStatus skips the handler for status 2, so the item is pushed on the next line.
            item.updateStatus(2);
            DownloadManager.itemHandler.updateItem(item);
            lastUpdateTime.b = now;
        }
        // Runs on every callback, not only on throttled ones.
        job.a(index, progress);
    }

    @Override
    public void a(g job, h.e.a.l.e.b cause) {
        if (job == null) {
            Intrinsics.a("task");
            throw null;
        }
        if (cause == null) {
            Intrinsics.a("cause");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    @Override
    public void a(g job, h.e.a.l.e.a cause, Exception e, h.e.a.l.l.d.a.b model) {
        if (job == null) {
            Intrinsics.a("task");
            throw null;
        }
        if (cause == null) {
            Intrinsics.a("cause");
            throw null;
        }
        if (model == null) {
            Intrinsics.a("model");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }


    @Override
    public void a(g job, h.e.a.l.l.d.a.b model) {
        if (job == null) {
            Intrinsics.a("task");
            throw null;
        }
        if (model == null) {
            Intrinsics.a("model");
            throw null;
        }
        if (item.task == null) {
            item.task = job;
        }
    }

    public DownloadTaskListener(DownloadItem item, int i, j_2 speedCalculator, LongRef longRef) {
        this.item = item;
        this.index = i;
        this.speedMeter = speedCalculator;
        this.lastUpdateTime = longRef;
    }
}
