/*
 * Hosts browser, downloading and downloaded pages in a ViewPager with three icon tabs, and reacts
 * to EventBus messages while alive. onCreate registers with EventBus, and onDestroy unregisters.
 * It builds pages and tabs in the same order, restores the downloaded-tab mark from shared
 * preferences, requests storage write permission and starts native ad loading. Event 10005 moves
 * to the downloading page and event 10009 sets the new-download mark. The back key must be pressed
 * twice within 2 seconds to exit.
 */
package com.obsavel.allrounddownload.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import app.ViewIds;
import app.ui.BaseActivity;
import app.ui.MainTabListener;
import app.ui.PermissionResultConsumer;
import app.ads.NativeAdLoader;
import app.browser.adapter.FragmentListPagerAdapter;
import app.event.EventMessage;
import app.browser.ui.BrowserFragment;
import app.browser.ui.DownloadedFragment;
import app.browser.ui.DownloadingFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentManager;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends BaseActivity {
    public final ArrayList<Fragment> fragments = new ArrayList();
    /**
     * Starts at 0, so the first back press always shows the exit toast, because the current time
     * minus 0 exceeds 2000.
     */
    public long lastBackPressTime;
    public FragmentListPagerAdapter pagerAdapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        this.fragments.add(new BrowserFragment());
        this.fragments.add(new DownloadingFragment());
        this.fragments.add(new DownloadedFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new FragmentListPagerAdapter(fragmentManager, this.fragments);
        ViewPager vpMain = (ViewPager) findCachedViewById(ViewIds.vpMain);
        vpMain.setAdapter(this.pagerAdapter);
        // A limit of 2 with three pages keeps every page alive once created, so switching tabs
        // never destroys one.
        vpMain.setOffscreenPageLimit(2);
        TabLayout tLMain = (TabLayout) findCachedViewById(ViewIds.tLMain);
        View browserTabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView browserTabText = (TextView) browserTabView.findViewById(ViewIds.tvTab);
        browserTabText.setBackgroundResource(R.drawable.select_tab_browser);
        TabLayout.Tab tabBrowser = tLMain.newTab();
        tabBrowser.setCustomView(browserTabView);
        tLMain.addTab(tabBrowser);
        View downloadingTabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView downloadingTabText = (TextView) downloadingTabView.findViewById(ViewIds.tvTab);
        downloadingTabText.setBackgroundResource(R.drawable.select_tab_downloading);
        TabLayout.Tab tabDownloading = tLMain.newTab();
        tabDownloading.setCustomView(downloadingTabView);
        tLMain.addTab(tabDownloading);
        View downloadedTabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView downloadedTabText = (TextView) downloadedTabView.findViewById(ViewIds.tvTab);
        downloadedTabText.setBackgroundResource(R.drawable.select_tab_downloaded);
        TabLayout.Tab tabDownloaded = tLMain.newTab();
        tabDownloaded.setCustomView(downloadedTabView);
        tLMain.addTab(tabDownloaded);
        // The mark persisted by event 10009 under "show_download_mark" is shown again on each
        // start.
        if (getSharedPreferences("all_download_info", MODE_PRIVATE).getBoolean("show_download_mark", false)) {
            TextView downloadMark = (TextView) downloadedTabView.findViewById(ViewIds.tvTabMark);
            downloadMark.setVisibility(View.VISIBLE);
        }
        vpMain.addOnPageChangeListener(new MainTabListener(this, tLMain));
        // Tab selection switches the pager page
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(vpMain);
        tLMain.addOnTabSelectedListener(tabSelectedListener);
        // Request the storage permission and pass the result to PermissionResultConsumer
        RxPermissions permissionHelper = new RxPermissions(this);
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionResultConsumer consumer = new PermissionResultConsumer(this);
        // The permission result arrives later, through PermissionResultConsumer, not here.
        permissionHelper.request(permissions).subscribe(consumer);
        // NativeAdLoader.load is called here and again when MoreAppsActivity finishes. That screen
        // lists NativeAdLoader.nativeAds.
        NativeAdLoader.load(this);
    }

    /**
     * MAIN delivery lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage event) {
        switch (event.code) {
            // Index 1 is the downloading page, following the order the fragments were added.
            case 10005:
                ViewPager vpMain = (ViewPager) findCachedViewById(ViewIds.vpMain);
                vpMain.setCurrentItem(1);
                return;
            // Sets the mark only when the downloaded page (index 2) is not showing and the flag is
            // not yet stored. The flag is saved even if the tab view is missing, so later 10009
            // events are skipped.
            case 10009:
                ViewPager pager = (ViewPager) findCachedViewById(ViewIds.vpMain);
                if (pager.getCurrentItem() != 2) {
                    if (!getSharedPreferences("all_download_info", MODE_PRIVATE).getBoolean("show_download_mark", false)) {
                        View customView;
                        TabLayout.Tab downloadedTab = ((TabLayout) findCachedViewById(ViewIds.tLMain)).getTabAt(2);
                        if (!(downloadedTab == null || downloadedTab.getCustomView() == null)) {
                            customView = downloadedTab.getCustomView();
                            TextView downloadMark = (TextView) customView.findViewById(ViewIds.tvTabMark);
                            if (downloadMark != null) {
                                downloadMark.setVisibility(View.VISIBLE);
                            }
                        }
                        getSharedPreferences("all_download_info", MODE_PRIVATE).edit().putBoolean("show_download_mark", true).apply();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A second back press within 2 seconds exits the app
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.str_exit_info, Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
            // super is not called for the back key, so default back handling is skipped on this
            // path.
            return false;
        }
        // Statistics are told of the stop here because the process ends right after, and later
        // lifecycle callbacks may not run.
        EnjoyStaInternal.getInstance().onActivityStopped();
        finish();
        System.exit(0);
        // Only reached if System.exit returns; it gives the method an end without a return value.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    /**
     * Same per-id view cache as in the other activities; an id whose lookup returned null is
     * searched again each time.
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
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity and its cached views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
