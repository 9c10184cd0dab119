package com.obsavel.allrounddownload.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.ui.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the page from the "url" extra under the "title" extra; SettingActivity supplies both.
 */
public final class WebActivity extends BaseActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolBarWeb));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar homeActionBar = getSupportActionBar();
        if (homeActionBar != null) {
            homeActionBar.setHomeButtonEnabled(true);
        }
        String stringExtra = getIntent().getStringExtra("title");
        androidx.appcompat.app.ActionBar titleActionBar = getSupportActionBar();
        if (titleActionBar != null) {
            titleActionBar.setTitle(stringExtra);
        }
        WebView webView = (WebView) findCachedView(ViewIds.wv);
        Intrinsics.checkNotNullExpressionValue(webView, "wv");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webSetting");
        settings.setJavaScriptEnabled(true);
        // Mode 1 uses a cached copy whenever one exists, even an expired one, and falls back to
        // the network otherwise.
        settings.setCacheMode(1);
        // Wide viewport together with overview mode fits a desktop-width page to the screen on
        // first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom works, while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(0);
        String stringExtra2 = getIntent().getStringExtra("url");
        ((WebView) findCachedView(ViewIds.wv)).loadUrl(stringExtra2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        // On this item id the page finishes, and the superclass handler still runs.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Looks a view up once and keeps it by id.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
