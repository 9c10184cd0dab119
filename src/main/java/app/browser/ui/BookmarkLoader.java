/*
 * Reads up to 50 bookmarks from bookmark_info, newest id first, and emits them as one list
 * followed by completion. Any exception while reading ends the loop, but the rows read so far are
 * still emitted, so subscribers get a partial or empty list and never an error. The single
 * INSTANCE is stateless and is passed to Observable.create.
 */
package app.browser.ui;

import android.database.Cursor;

import app.database.BookmarkData;
import app.database.DbHelper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkLoader<T> implements ObservableOnSubscribe<List<BookmarkData>> {
    public static final BookmarkLoader INSTANCE = new BookmarkLoader();

    @Override
    public final void subscribe(ObservableEmitter<List<BookmarkData>> it) {
        if(it != null) {
            ArrayList<BookmarkData> bookmarks = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = DbHelper.getInstance().getReadableDatabase().rawQuery("select * from bookmark_info order by id desc limit 50", null);

                String title;
                String url;
                while (cursor.moveToNext()) {
                    title = cursor.getString(cursor.getColumnIndex("title"));
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    BookmarkData bookmark = new BookmarkData();
                    // A row whose title or url is null reaches the throw below. The catch then
                    // stops the loop, and only the rows before it are emitted.
                    if(title != null) {
                        bookmark.title = title;
                        if(url != null) {
                            bookmark.url = url;
                            bookmarks.add(bookmark);
                            continue;
                        } else {
                            Intrinsics.checkNotNullParameter(null, "<set-?>");
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(null, "<set-?>");
                    }
                    throw null;
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed on every path, including a failed query that left it null.
                if (cursor != null) cursor.close();
            }
            // These calls are outside the try, so they run even when the query failed, and the
            // subscriber always gets exactly one list.
            it.onNext(bookmarks);
            it.onComplete();
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
        }

    }
}
