/*
 * Logs an analytics event for each main-screen tab the user picks. Selecting the downloaded tab at
 * position 2 also clears its new-download mark. The mark is hidden only if the tab's custom view
 * shows it as visible, and then a preference records that it should not show.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obsavel.allrounddownload.activity.MainActivity;

import app.ViewIds;
import app.analytics.AnalyticsHelper;

public final class MainTabListener extends TabLayout.TabLayoutOnPageChangeListener {

    public final MainActivity activity;

    public MainTabListener(MainActivity activity, TabLayout tabLayout) {
        super(tabLayout);
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                AnalyticsHelper.getInstance(this.activity).logEvent("CLICK_HOMEPAGE",
                        "底部点击首页");
                break;
            case 1:
                AnalyticsHelper.getInstance(this.activity).logEvent("CLICK_DOWNLOADING",
                        "底部点击下载中");
                break;
            case 2:
                AnalyticsHelper.getInstance(this.activity).logEvent("CLICK_DOWNLOADED",
                        "底部点击已下载");
                // Each step can be null: the tab, its custom view, or the mark view. Any null
                // skips the clearing quietly.
                TabLayout.Tab tab = ((TabLayout) this.activity.findCachedViewById(ViewIds.tLMain)).getTabAt(position);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView tvTabMark = (TextView) view.findViewById(ViewIds.tvTabMark);
                        if (tvTabMark != null && tvTabMark.getVisibility() == View.VISIBLE) {
                            // Same tab position, looked up again from the layout.
                            TabLayout.Tab sameTab = ((TabLayout) this.activity.findCachedViewById(ViewIds.tLMain)).getTabAt(position);
                            if (sameTab != null) {
                                View sameView = sameTab.getCustomView();
                                if (sameView != null) {
                                    tvTabMark = (TextView) sameView.findViewById(ViewIds.tvTabMark);
                                    if (tvTabMark != null) {
                                        // INVISIBLE hides the mark but keeps its layout space, so
                                        // the tab does not shift.
                                        tvTabMark.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            Context context = this.activity;
                            if (context != null) {
                                // show_download_mark is saved as false in the all_download_info
                                // preferences. apply() writes it in the background without
                                // blocking the tab switch.
                                context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE)
                                        .edit().putBoolean("show_download_mark", false).apply();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The parent call runs for every position so the TabLayout selection follows the pager.
        super.onPageSelected(position);
    }
}
