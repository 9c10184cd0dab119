package com.obsavel.allrounddownload.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.ui.BaseActivity;
import app.ui.HistoryTabListener;
import app.browser.adapter.FragmentListPagerAdapter;
import app.browser.ui.BookmarkFragment;
import app.browser.ui.HistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;

import k.l.a.j_2;

/**
 * Two-page screen: page 0 is bookmarks, page 1 is history.
 */
public final class HistoryBookmarkActivity extends BaseActivity {
    public final ArrayList<Fragment> fragments = new ArrayList();
    public FragmentListPagerAdapter pagerAdapter;
    public HashMap viewCache;

    /**
     * position becomes the "index" extra that picks the starting page: 0 for bookmarks, 1 for
     * history.
     */
    public static final void start(Context context, int position) {
        Intent intent = new Intent(context, HistoryBookmarkActivity.class);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_history);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolBarHistory));
        k.b.k.a supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.c(true);
        }
        k.b.k.a supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.d(true);
        }
        k.b.k.a supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.a((int) R.string.str_bookmarks_history);
        }
        // Fragment order must match the tab order added below: bookmark first, then history.
        this.fragments.add(new BookmarkFragment());
        this.fragments.add(new HistoryFragment());
        j_2 fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new FragmentListPagerAdapter(fragmentManager, this.fragments);
        ViewPager vpHistoryBookmark = (ViewPager) _$_findCachedViewById(ViewIds.vpHistoryBookmark);
        vpHistoryBookmark.setAdapter(this.pagerAdapter);
        int index = getIntent().getIntExtra("index", 0);
        // Only indexes below the fragment count are applied. Otherwise the pager keeps its default
        // page.
        if (index < this.fragments.size()) {
            ((ViewPager) _$_findCachedViewById(ViewIds.vpHistoryBookmark)).a(index, false);
        }
        TabLayout tlHistoryBookmark = (TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark);
        TabLayout.g tabHistory = ((TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark)).c();
        tabHistory.a((int) R.string.str_bookmark);
        tlHistoryBookmark.a(tabHistory, tlHistoryBookmark.b_4.isEmpty());
        tlHistoryBookmark = (TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark);
        tabHistory = ((TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark)).c();
        tabHistory.a((int) R.string.str_history);
        tlHistoryBookmark.a(tabHistory, tlHistoryBookmark.b_4.isEmpty());
        ViewPager vpHistoryBookmark2 = (ViewPager) _$_findCachedViewById(ViewIds.vpHistoryBookmark);
        TabLayout tlHistoryBookmark2 = (TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark);
        vpHistoryBookmark2.a(new HistoryTabListener(this, tlHistoryBookmark2));
        // Tab selection switches the pager page
        TabLayout tlHistoryBookmark3 = (TabLayout) _$_findCachedViewById(ViewIds.tlHistoryBookmark);
        TabLayout.j_2 tabSelectedListener = new TabLayout.j_2((ViewPager) _$_findCachedViewById(ViewIds.vpHistoryBookmark));
        // Registered only if not already present, so the same listener is never added twice.
        if (!tlHistoryBookmark3.F.contains(tabSelectedListener)) {
            tlHistoryBookmark3.F.add(tabSelectedListener);
        }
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
}
