/*
 * Reads the newest browsing history for HistoryFragment: up to 20 rows of history_info by
 * descending id, each mapped to a HistoryData with its title and url. The list is emitted once and
 * then the emitter completes.
 */
package app.browser.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DbHelper;
import app.database.HistoryData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// 历史loader
public final class HistoryLoader<T> implements io.reactivex.ObservableOnSubscribe {
    public static final HistoryLoader INSTANCE = new HistoryLoader();

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter it) {
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else {
            List<HistoryData> historyList = new ArrayList<>();
            Cursor cursor = null;
            try {
                SQLiteDatabase database = DbHelper.getInstance().getReadableDatabase();
                // With ids 1 to 25 in the table this yields ids 25 down to 6.
                cursor = database.rawQuery("select * from history_info order by id desc limit 20", null);

                String title;
                String url;
                HistoryData data;
                while(cursor.moveToNext()) {
                    title = cursor.getString(cursor.getColumnIndex("title"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    data = new HistoryData();
                    // A null title or url throws inside the try; the catch ends the read there,
                    // and the rows read so far are still emitted.
                    if(title == null) {
                        Intrinsics.checkNotNullParameter(null, "<set-?>");
                        throw null;
                    }

                    data.title = title;
                    if(url == null) {
                        Intrinsics.checkNotNullParameter(null, "<set-?>");
                        throw null;
                    }

                    data.url = url;
                    historyList.add(data);
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed on success and on failure alike.
                if (cursor != null) cursor.close();
            }

            // Emitted after the try, so an empty table or a failed query still produces one list,
            // possibly empty.
            it.onNext(historyList);
            it.onComplete();
        }
    }
}
