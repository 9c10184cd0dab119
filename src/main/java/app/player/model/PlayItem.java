/*
 * A data holder that travels in a Parcel. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Null
 * strings come back as null.
 */
package app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video to play, handed to the player in an intent.
 */
public class PlayItem implements Parcelable {
    public long id;
    public String name;
    public String path;
    public String url;
    public String groupName;
    public long fileSize;
    public long lastModified;
    public String date;
    public String type;
    public int duration;
    public long metadataValue;

    public PlayItem() {
    }

    /**
     * Must read exactly the types and order that writeToParcel writes. A new field has to be added
     * at the same position in both places, or every later field is read wrong.
     */
    protected PlayItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        url = in.readString();
        groupName = in.readString();
        fileSize = in.readLong();
        lastModified = in.readLong();
        date = in.readString();
        type = in.readString();
        duration = in.readInt();
        metadataValue = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(groupName);
        dest.writeLong(fileSize);
        dest.writeLong(lastModified);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeInt(duration);
        dest.writeLong(metadataValue);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild items. newArray builds typed arrays
     * for parcelled lists.
     */
    public static final Creator<PlayItem> CREATOR = new Creator<PlayItem>() {
        @Override
        public PlayItem createFromParcel(Parcel in) {
            return new PlayItem(in);
        }

        @Override
        public PlayItem[] newArray(int size) {
            return new PlayItem[size];
        }
    };
}
