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

/**
 * Lists the ads currently held by NativeAdLoader.
 */
public final class MoreAppsActivity extends BaseActivity {
    public MoreAppsAdapter adapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_more_apps);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolBarMoreApps));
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
        NativeAdLoader companion = NativeAdLoader.Companion;
        // The adapter gets whatever list NativeAdLoader holds when this screen is created.
        ArrayList<NativeAd> arrayList = NativeAdLoader.nativeAds;
        this.adapter = new MoreAppsAdapter(arrayList);
        RecyclerView rvMoreApps = (RecyclerView) _$_findCachedViewById(ViewIds.rvMoreApps);
        rvMoreApps.setLayoutManager(new LinearLayoutManager(this, 1, false));
        rvMoreApps = (RecyclerView) _$_findCachedViewById(ViewIds.rvMoreApps);
        rvMoreApps.setAdapter(this.adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar Up button. It closes this screen.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches findViewById results by id. A null result is stored, but the null check means it is
     * looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void finish() {
        NativeAdLoader companion = NativeAdLoader.Companion;
        // A new ad load starts each time this screen closes, before the normal finish.
        NativeAdLoader.load(this);
        super.finish();
    }
}
