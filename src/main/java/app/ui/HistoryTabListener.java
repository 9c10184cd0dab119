/*
 * Tab pager listener for the history and bookmark screen that logs an analytics event for the page
 * the user picks.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;
import com.obsavel.allrounddownload.activity.HistoryBookmarkActivity;

import app.analytics.AnalyticsHelper;

public final class HistoryTabListener extends TabLayout.TabLayoutOnPageChangeListener {

    public final HistoryBookmarkActivity activity;

    public HistoryTabListener(HistoryBookmarkActivity activity, TabLayout tabLayout) {
        super(tabLayout);
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 logs a bookmarks click and page 1 a history click. Any other position logs
        // nothing.
        switch (position) {
            case 0:
                AnalyticsHelper.getInstance(this.activity).logEvent("B&H_CLICK_BOOKMARKS",
                        "点击书签");
                break;
            case 1:
                AnalyticsHelper.getInstance(this.activity).logEvent("B&H_CLICK_HISTORY",
                        "点击历史记录");
                break;
            default:
                break;
        }

        // Called after logging so the parent can still move the TabLayout selection to match the
        // pager.
        super.onPageSelected(position);
    }
}
