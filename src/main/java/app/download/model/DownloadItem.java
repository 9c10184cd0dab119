/*
 * Mutable record of one download: URLs, names, sizes, progress, speed text, creation time, id and
 * status, plus the live handles controller and task and the onFinished hook. It moves between
 * Android components as a Parcelable, so the write order in writeToParcel must match the read
 * order in DownloadItemCreator. The live handles are not parcelled, so an unparcelled copy has
 * them null. Items sort newest first by createTime, and toString renders the parcelled fields as
 * JSON. Status changes go through updateStatus, which also cancels work and notifies
 * DownloadManager.itemHandler.
 */
package app.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.DownloadManager;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DownloadItem implements Parcelable, Comparable {

    public String originalUrl;
    public String name;
    public String subName;
    public String redirectUrl;
    /* 文件大小 */
    public long fileSize;
    /**
     * 当前已经下载大小
     */
    public long currentSize;
    public double currentProgress;
    /**
     * 当前下载速度
     */
    public String currentSpeed;
    public int tsSize;
    /**
     * 创建时间，用于列表排序
     */
    public long createTime;
    /**
     * Starts at 0 because the constructors never set it; updateStatus is the method here that
     * changes it.
     */
    public int status;
    /**
     * controller, onFinished and task are runtime-only: writeToParcel and toString skip them.
     */
    public DownloadContext controller;
    public Function0<Unit> onFinished;
    public long id;
    public DownloadTask task;

    /**
     * Each String argument must be non-null, or a NullPointerException is thrown before any field
     * is set; numeric arguments are stored unchecked.
     */
    public DownloadItem(String originalUrl, String name, String subName, String redirectUrl, long fileSize, long currentSize, double currentProgress, String currentSpeed, int tsSize, long createTime, long id) {
        super();
        if (originalUrl == null) {
            Intrinsics.checkNotNullParameter(null, "originalUrl");
            throw null;
        }
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        }
        if (subName == null) {
            Intrinsics.checkNotNullParameter(null, "subName");
            throw null;
        }
        if (redirectUrl == null) {
            Intrinsics.checkNotNullParameter(null, "redirectUrl");
            throw null;
        }
        if (currentSpeed == null) {
            Intrinsics.checkNotNullParameter(null, "currentSpeed");
            throw null;
        }
        this.originalUrl = originalUrl;
        this.name = name;
        this.subName = subName;
        this.redirectUrl = redirectUrl;
        this.fileSize = fileSize;
        this.currentSize = currentSize;
        this.currentProgress = currentProgress;
        this.currentSpeed = currentSpeed;
        this.tsSize = tsSize;
        this.createTime = createTime;
        this.id = id;
    }

    public final void setName(String name) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.name = name;
    }

    @Override
    public int compareTo(Object other) {
        if (other == null) {
            Intrinsics.checkNotNullParameter(null, "other");
            throw null;
        }
        // The arguments are swapped to sort by descending createTime: this at 100 against other at
        // 200 gives compare(200, 100) = 1, so the newer item comes first. A non-DownloadItem
        // argument fails the cast with ClassCastException.
        return Long.compare(((DownloadItem)other).createTime, this.createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        // Strings may be written as null here; createFromParcel turns them back into empty
        // strings.
        parcel.writeString(originalUrl);
        parcel.writeString(name);
        parcel.writeString(subName);
        parcel.writeString(redirectUrl);
        parcel.writeLong(fileSize);
        parcel.writeLong(currentSize);
        parcel.writeDouble(currentProgress);
        parcel.writeString(currentSpeed);
        parcel.writeInt(tsSize);
        parcel.writeLong(createTime);
        parcel.writeLong(id);
        // status goes last; createFromParcel reads it last and applies it through updateStatus.
        parcel.writeInt(status);
    }

    /**
     * Status -1 is final: once reached it never changes. Moving to -1 drops onFinished and calls
     * controller.stop() and task.cancel() when present. Every change except to 2 notifies itemHandler;
     * status 2 updates are pushed by the caller.
     */
    public final void updateStatus(int newStatus) {
        final int oldStatus = this.status;
        if (oldStatus != newStatus) {
            // From -1 the field is left unchanged, but the rest of the method still runs, so a
            // later call with 3 still notifies itemHandler while status stays -1.
            if (oldStatus != -1) {
                this.status = newStatus;
            }
            // Reached only when moving to -1 from another status, because equal statuses skip the
            // whole block.
            if (newStatus == -1) {
                this.onFinished = null;
                if (this.controller != null) {
                    DownloadContext controller = this.controller;
                    controller.stop();
                }
                if (this.task != null) {
                    DownloadTask task = this.task;
                    task.cancel();
                }

            }
            if (newStatus != 2) {
                DownloadManager.itemHandler.updateItem(this);
            }
        }
    }

    /**
     * Each mask bit swaps one argument for a default: 2 name, 4 subName, 8 redirectUrl, 16
     * fileSize, 32 currentSize, 64 currentProgress, 128 currentSpeed, 256 tsSize, 512 createTime,
     * 1024 id; originalUrl is always used. Example: mask 514 (2 + 512) gives name "" and
     * createTime set to now. createTime and id come from separate clock reads and can differ.
     */
    public DownloadItem(String originalUrl, String name, String subName, String redirectUrl, long fileSize, long currentSize, double currentProgress, String currentSpeed, int tsSize, long createTime, long id, int mask) {
        this(originalUrl, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : subName, (mask & 8) != 0 ? "" : redirectUrl, (mask & 16) != 0 ? 0L : fileSize, (mask & 32) != 0 ? 0L : currentSize, (mask & 64) != 0 ? 0.0D : currentProgress, (mask & 128) != 0 ? "" : currentSpeed, (mask & 256) != 0 ? 0 : tsSize, (mask & 512) != 0 ? System.currentTimeMillis() : createTime, (mask & 1024) != 0 ? System.currentTimeMillis() : id);
    }

    /**
     * JSONObject.put throws JSONException for a NaN or infinite double such as currentProgress;
     * the catch rethrows it unchanged instead of wrapping it.
     */
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("originalUrl", this.originalUrl);
            json.put("name", this.name);
            json.put("subName", this.subName);
            json.put("redirectUrl", this.redirectUrl);
            json.put("fileSize", this.fileSize);
            json.put("currentSize", this.currentSize);
            json.put("currentProgress", this.currentProgress);
            json.put("currentSpeed", this.currentSpeed);
            json.put("tsSize", this.tsSize);
            json.put("createTime", this.createTime);
            json.put("id", this.id);
            json.put("status", this.status);
            String jsonString = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "json.toString()");
            return jsonString;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出异常（不包装）
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // branch is known to end.
        throw (T) thrown;
    }

    public static final class DownloadItemCreator implements Parcelable.Creator {
        public DownloadItemCreator() {
        }

        public DownloadItem createFromParcel(Parcel source) {
            if (source == null) {
                Intrinsics.checkNotNullParameter(null, "parcel");
                throw null;
            }
            // Null strings become "" so the constructor's null checks cannot fail on a parcel.
            String originalUrl = source.readString();
            if (originalUrl == null) {
                originalUrl = "";
            }
            String name = source.readString();
            if (name == null) {
                name = "";
            }
            String subName = source.readString();
            if (subName == null) {
                subName = "";
            }
            String redirectUrl = source.readString();
            if (redirectUrl == null) {
                redirectUrl = "";
            }
            long fileSize = source.readLong();
            long currentSize = source.readLong();
            double currentProgress = source.readDouble();
            String currentSpeed = source.readString();
            if (currentSpeed == null) {
                currentSpeed = "";
            }
            int tsSize = source.readInt();
            long createTime = source.readLong();
            long id = source.readLong();


            DownloadItem item = new DownloadItem(originalUrl, name, subName, redirectUrl, fileSize, currentSize, currentProgress, currentSpeed, tsSize, createTime, id);
            // Applying the status through updateStatus means a parcelled 0 changes nothing. Any
            // other value is set and, except for 2, pushes the item to itemHandler during
            // unparcelling. A -1 also clears onFinished; the handles are null at this point.
            item.updateStatus(source.readInt());
            return item;
        }

        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    }

    /**
     * Android's parcel machinery looks up this public static field named CREATOR to rebuild items.
     */
    public static final DownloadItemCreator CREATOR = new DownloadItemCreator();

}
