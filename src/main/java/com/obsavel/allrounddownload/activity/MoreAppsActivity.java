/*
 * Lists the ads held in NativeAdLoader.nativeAds in a vertical RecyclerView under a toolbar with
 * an Up button. The list is taken once in onCreate and handed to MoreAppsAdapter. Closing the
 * screen through finish calls NativeAdLoader.load again.
 */
package com.obsavel.allrounddownload.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.ads.NativeAd;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.ui.BaseActivity;
import app.ads.NativeAdLoader;
import app.browser.adapter.MoreAppsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class MoreAppsActivity extends BaseActivity {
    public MoreAppsAdapter adapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolBarMoreApps));
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.str_more_app);
        }
        // The static list as it stands at this moment is passed straight to the adapter.
        ArrayList<NativeAd> ads = NativeAdLoader.nativeAds;
        this.adapter = new MoreAppsAdapter(ads);
        RecyclerView rvMoreApps = (RecyclerView) findCachedViewById(ViewIds.rvMoreApps);
        // Vertical, not reversed: the first ad appears at the top.
        rvMoreApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvMoreApps = (RecyclerView) findCachedViewById(ViewIds.rvMoreApps);
        rvMoreApps.setAdapter(this.adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            // This goes through the overridden finish below, so leaving by Up also calls
            // NativeAdLoader.load.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Per-id view cache built on first use; null lookups are not kept and are retried.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    public void finish() {
        NativeAdLoader.load(this);
        super.finish();
    }
}
