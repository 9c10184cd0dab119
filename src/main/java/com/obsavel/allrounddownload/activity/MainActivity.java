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

/**
 * Main screen with three pages in a fixed order: browser (0), downloading (1) and downloaded (2).
 * onEvent relies on these indexes.
 */
public final class MainActivity extends BaseActivity {
    public final ArrayList<Fragment> fragments = new ArrayList();
    public long lastBackPressTime;
    public FragmentListPagerAdapter pagerAdapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        // Registered here and unregistered in onDestroy. The pair must stay balanced.
        EventBus.getDefault().register(this);
        this.fragments.add(new BrowserFragment());
        this.fragments.add(new DownloadingFragment());
        this.fragments.add(new DownloadedFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new FragmentListPagerAdapter(fragmentManager, this.fragments);
        ViewPager vpMain = (ViewPager) _$_findCachedViewById(ViewIds.vpMain);
        vpMain.setAdapter(this.pagerAdapter);
        ViewPager vpMain2 = (ViewPager) _$_findCachedViewById(ViewIds.vpMain);
        // With three pages, a limit of 2 keeps every page's fragment alive, whichever page is
        // shown.
        vpMain2.setOffscreenPageLimit(2);
        TabLayout tLMain = (TabLayout) _$_findCachedViewById(ViewIds.tLMain);
        View tabView01 = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView textView = (TextView) tabView01.findViewById(ViewIds.tvTab);
        textView.setBackgroundResource(R.drawable.select_tab_browser);
        TabLayout.Tab tabBrowser = ((TabLayout) _$_findCachedViewById(ViewIds.tLMain)).newTab();
        tabBrowser.setCustomView(tabView01);
        tLMain.addTab(tabBrowser);
        TabLayout tLMain2 = (TabLayout) _$_findCachedViewById(ViewIds.tLMain);
        View tabView02 = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView textView2 = (TextView) tabView02.findViewById(ViewIds.tvTab);
        textView2.setBackgroundResource(R.drawable.select_tab_downloading);
        TabLayout.Tab tabDownloading = ((TabLayout) _$_findCachedViewById(ViewIds.tLMain)).newTab();
        tabDownloading.setCustomView(tabView02);
        tLMain2.addTab(tabDownloading);
        tLMain2 = (TabLayout) _$_findCachedViewById(ViewIds.tLMain);
        View tabView03 = LayoutInflater.from(this).inflate(R.layout.layout_tab_has_icon, null);
        TextView textView3 = (TextView) tabView03.findViewById(ViewIds.tvTab);
        textView3.setBackgroundResource(R.drawable.select_tab_downloaded);
        TabLayout.Tab tabDownloaded = ((TabLayout) _$_findCachedViewById(ViewIds.tLMain)).newTab();
        tabDownloaded.setCustomView(tabView03);
        tLMain2.addTab(tabDownloaded);
        // The mark on the downloaded tab is persisted. It reappears on launch until something
        // clears "show_download_mark".
        if (getSharedPreferences("all_download_info", 0).getBoolean("show_download_mark", false)) {
            TextView textView4 = (TextView) tabView03.findViewById(ViewIds.tvTabMark);
            textView4.setVisibility(0);
        }
        ViewPager vpMain3 = (ViewPager) _$_findCachedViewById(ViewIds.vpMain);
        TabLayout tLMain3 = (TabLayout) _$_findCachedViewById(ViewIds.tLMain);
        vpMain3.addOnPageChangeListener(new MainTabListener(this, tLMain3));
        // Tab selection switches the pager page
        tLMain3 = (TabLayout) _$_findCachedViewById(ViewIds.tLMain);
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener((ViewPager) _$_findCachedViewById(ViewIds.vpMain));
        tLMain3.addOnTabSelectedListener(tabSelectedListener);
        // Request the storage permission and pass the result to PermissionResultConsumer
        RxPermissions permissionHelper = new RxPermissions(this);
        // The grant result is delivered to PermissionResultConsumer. Errors go to the default
        // error handler.
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionResultConsumer consumer = new PermissionResultConsumer<>(this);
        permissionHelper.request(permissions).subscribe(consumer);
        NativeAdLoader companion = NativeAdLoader.Companion;
        // The ad load starts after the tabs and the permission request are set up.
        NativeAdLoader.load(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage event) {
        // 10005 switches to the downloading page (index 1).
        switch (event.code) {
            case 10005:
                ViewPager vpMain = (ViewPager) _$_findCachedViewById(ViewIds.vpMain);
                vpMain.setCurrentItem(1);
                return;
            case 10009:
                ViewPager vpMain2 = (ViewPager) _$_findCachedViewById(ViewIds.vpMain);
                // 10009 shows the mark on the downloaded tab only when that tab is not the current
                // one and the mark is not already saved.
                if (vpMain2.getCurrentItem() != 2) {
                    if (!getSharedPreferences("all_download_info", 0).getBoolean("show_download_mark", false)) {
                        View customView;
                        TabLayout.Tab downloadedTab = ((TabLayout) _$_findCachedViewById(ViewIds.tLMain)).getTabAt(2);
                        // The mark is shown only if tab 2 has a custom view. The flag is saved
                        // either way.
                        if (!(downloadedTab == null || downloadedTab.getCustomView() == null)) {
                            customView = downloadedTab.getCustomView();
                            TextView textView = (TextView) customView.findViewById(ViewIds.tvTabMark);
                            if (textView != null) {
                                textView.setVisibility(0);
                            }
                        }
                        getSharedPreferences("all_download_info", 0).edit().putBoolean("show_download_mark", true).apply();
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
        // 4 is KeyEvent.KEYCODE_BACK. Other keys keep their default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // A second back press within 2 seconds exits the app
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.str_exit_info, 0).show();
            this.lastBackPressTime = System.currentTimeMillis();
            // Returning false here leaves the press as only the toast.
            return false;
        }
        // The statistics stop is reported explicitly before the process ends.
        EnjoyStaInternal.getInstance().onActivityStopped();
        finish();
        System.exit(0);
        // System.exit does not return, so this line only satisfies the compiler's need for a
        // return or throw.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
