/*
 * Settings screen that sends seven rows to one click handler. Six of the rows log an analytics
 * event first, and then each row clears WebView cookies, deletes history rows, opens a dialog or
 * starts another activity. onCreate builds the toolbar, shows the download folder path and
 * registers the listener. Every view lookup goes through findCachedView, which lazily fills a
 * per-activity map keyed by view id.
 */
package com.obsavel.allrounddownload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.dialog.AppDialogs;
import app.ui.BaseActivity;
import app.common.lib.core.data.db.DbManager;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until the first findCachedView call creates it, then maps Integer view ids to the
     * views found for them.
     */
    public HashMap viewCache;

    @Override
    public void onClick(View v) {
        // A null view throws right after checkNotNullParameter is called, so no case below ever sees null.
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }
        // Dispatches on the clicked row's id. Any id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.llSettingClearCache:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_CLEAR_CACHE", "设置点击清除缓存");
                // The cache row and the cookie row both call removeAllCookies and differ only in
                // the callback mode, 1 here and 0 below. Their toast appears later, when
                // CookieManager invokes the callback, not before this return.
                CookieManager cacheCookieManager = CookieManager.getInstance();
                cacheCookieManager.removeAllCookies(new ClearResultCallback(1, this));
                return;
            case R.id.llSettingClearCookies:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_CLEAR_COOKIES", "设置点击清除cookie");
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookies(new ClearResultCallback(0, this));
                return;
            case R.id.llSettingClearHistory:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_CLEAR_HISTORY", "设置点击清除历史记录");
                // The success toast appears only when execute returns true; otherwise the click ends
                // with no feedback.
                if (DbManager.execute("delete from history_info", null)) {
                    Toast.makeText(this, R.string.str_clear_success, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.llSettingHowTo:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_HOW_TO_USE", "设置点击如果使用");
                AppDialogs.showHowTo(this);
                return;
            case R.id.llSettingMoreApp:
                // Unlike the other six rows, this one logs no analytics event before acting.
                startActivity(new Intent(this, MoreAppsActivity.class));
                return;
            case R.id.llSettingPolicy:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_PRIVACY", "设置点击隐私链接");
                // The localized title goes out with a fixed page address as the title and url
                // extras, which WebActivity reads to set its toolbar and load the page.
                String title = getResources().getString(R.string.str_privacy_policy);
                Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.str_privacy_policy)");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://files.example/privacy/all_video_downloader_Privacy_Policy.html");
                intent.putExtra("title", title);
                startActivity(intent);
                return;
            case R.id.llSettingRate:
                AnalyticsHelper.getInstance(this).logEvent("SETTINGS_CLICK_RATE_US", "设置点击评价");
                AppDialogs.showEvaluate(this, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // The toolbar is installed before getSupportActionBar() is called, so the null checks below only guard a
        // missing action bar.
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolBarSetting));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar homeActionBar = getSupportActionBar();
        if (homeActionBar != null) {
            homeActionBar.setHomeButtonEnabled(true);
        }
        androidx.appcompat.app.ActionBar titleActionBar = getSupportActionBar();
        if (titleActionBar != null) {
            titleActionBar.setTitle(R.string.str_setting);
        }
        // The label joins the external storage root, the path separator and the folder name. For
        // example, a root of /storage/emulated/0 gives /storage/emulated/0/AllDownloader.
        TextView locationView = (RobotoRegularTextView) findCachedView(ViewIds.tvSettingLocation);
        Intrinsics.checkNotNullExpressionValue(locationView, "tvSettingLocation");
        CharSequence[] pathParts = new CharSequence[3];
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Intrinsics.checkNotNullExpressionValue(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        pathParts[0] = externalStorageDirectory.getAbsolutePath();
        pathParts[1] = File.separator;
        pathParts[2] = "AllDownloader";
        locationView.setText(TextUtils.concat(pathParts));
        ((LinearLayout) findCachedView(ViewIds.llSettingClearCache)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingClearCookies)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingClearHistory)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingHowTo)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingPolicy)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingRate)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.llSettingMoreApp)).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        // The Up arrow finishes the screen, and the superclass handler still runs.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Looks a view up once and keeps it by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is also stored, but get returns null for it, so the next call
        // searches again and overwrites the entry.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
