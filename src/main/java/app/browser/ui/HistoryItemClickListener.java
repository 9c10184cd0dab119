/*
 * Handles taps on history rows by the id of the view tapped. The row at position is first stored
 * in owner.selectedItem; the delete button then opens a confirmation dialog, and a tap on the row
 * itself posts event 10004 with its url and finishes the host activity.
 */
package app.browser.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.browser.adapter.ItemClickAdapter;
import app.database.HistoryData;
import app.dialog.DialogClickListener;
import app.dialog.SoftInputDialog;
import app.event.EventMessage;

import kotlin.jvm.internal.Intrinsics;

// 历史item listener
public final class HistoryItemClickListener implements ItemClickAdapter.ItemClickListener {
    public final HistoryFragment owner;

    @Override
    public void onItemClick(int position, View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // Set for every tap, before the id check, so the fragment sees this row as selected even
        // for ids the switch ignores.
        owner.selectedItem = owner.historyList.get(position);
        switch (view.getId()) {
            case R.id.btnHistoryDel:
                AnalyticsHelper.getInstance(owner.getActivity()).logEvent("HISTORY_CLICK_DELETE", "历史记录点击单条删除");
                androidx.fragment.app.FragmentActivity host = owner.getActivity();
                if (host == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(host, "activity!!");
                // No row is deleted here; this only shows the dialog and leaves the choice to the
                // two DialogClickListener instances.
                SoftInputDialog dialog = new SoftInputDialog(host, R.layout.dialog_choose);
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DialogClickListener(0, dialog));
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvYes)).setOnClickListener(new DialogClickListener(1, dialog));
                dialog.show();
                break;
            case R.id.cLHistoryItem:
                AnalyticsHelper.getInstance(owner.getActivity()).logEvent("HISTORY_CLICK_LINK", "历史记录点击链接");
                // The url goes out in a Bundle under the key "url" with event 10004; the activity
                // is finished only after posting, and only if the fragment is still attached.
                Bundle bundle = new Bundle();
                HistoryData data = owner.selectedItem;
                bundle.putString("url", data != null ? data.url : null);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10004, bundle));
                Activity activity = owner.getActivity();
                if (activity != null) activity.finish();
                break;
        }
    }

    public HistoryItemClickListener(HistoryFragment fragment) {
        owner = fragment;
    }
}
