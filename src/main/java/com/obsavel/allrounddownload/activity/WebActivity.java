/*
 * Displays a page in a WebView, taking its address and toolbar title from the url and title intent
 * extras, such as those SettingActivity's privacy row supplies. onCreate sets up the toolbar with
 * an Up arrow, configures the WebView settings and only then loads the url. onOptionsItemSelected
 * closes the page on Up, and views are looked up once and kept in viewCache by id.
 */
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
        // A missing title extra gives null, which is passed to setTitle unchanged.
        String title = getIntent().getStringExtra("title");
        androidx.appcompat.app.ActionBar titleActionBar = getSupportActionBar();
        if (titleActionBar != null) {
            titleActionBar.setTitle(title);
        }
        // Both lookups of wv return the same cached view, so the settings applied here govern the
        // WebView that later loads the url.
        WebView webView = (WebView) findCachedView(ViewIds.wv);
        Intrinsics.checkNotNullExpressionValue(webView, "wv");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webSetting");
        settings.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even an expired one, and the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A wide viewport combined with overview mode lets the page use its own viewport width and
        // open zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // keeps the on-screen zoom buttons hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // With no url extra this is null, and that null is what loadUrl receives.
        String url = getIntent().getStringExtra("url");
        ((WebView) findCachedView(ViewIds.wv)).loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        // The Up arrow finishes the page, and the superclass handler still runs.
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
        // Null results are stored too but read back as misses, so a missing id is searched again
        // on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
