/*
 * Holds the title and url of one history_info row.
 */
package app.database;

public final class HistoryData {
    public String title = "";
    public String url = "";
}
