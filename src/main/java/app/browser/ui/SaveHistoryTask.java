/*
 * Saves a visited page in history_info as the newest entry when subscribed. It emits no items,
 * only completion. Any row with the same url is deleted first, so a page appears once and its new
 * row gets a higher autoincrement id than all others.
 */
package app.browser.ui;

import app.common.lib.core.data.db.DbManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class SaveHistoryTask implements ObservableOnSubscribe<String> {
    public final String url;
    public final String title;

    @Override
    public final void subscribe(ObservableEmitter<String> it) {
        if(it != null) {
            // An url already in the history is removed first, so it is stored again as the newest entry
            if(DbManager.exists("select id from history_info where url = ?", new String[]{url})) {
                DbManager.execute("delete from history_info where url = ?", new String[]{url});
            }

            // Because the row is inserted after the delete, ordering history by id descending puts
            // this page first.
            DbManager.execute("insert into history_info(title,url) values(?,?)", new String[]{title, url});
            it.onComplete();
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
        }

    }

    public SaveHistoryTask(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
