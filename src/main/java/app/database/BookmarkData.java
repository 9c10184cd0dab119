/*
 * Holds the title and url of one bookmark, as BookmarkLoader reads them.
 */
package app.database;

public final class BookmarkData {
    public String title = "";
    public String url = "";
}
