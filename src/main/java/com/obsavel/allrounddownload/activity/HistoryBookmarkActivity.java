/*
 * Shows a bookmarks page and a history page in a ViewPager with a matching tab strip, opened on a
 * page chosen through start. onCreate sets up the toolbar with an Up button. It then builds the
 * two fragments in the same order as the tabs and links pager and tabs both ways: page changes go
 * to HistoryTabListener, and tab selection moves the pager. Every view lookup goes through
 * findCachedViewById, which keeps found views per id.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

public final class HistoryBookmarkActivity extends BaseActivity {
    /**
     * List order sets the page indexes: 0 is bookmarks and 1 is history, matching the tab order
     * and the "index" extra.
     */
    public final ArrayList<Fragment> fragments = new ArrayList();
    public FragmentListPagerAdapter pagerAdapter;
    public HashMap viewCache;

    /**
     * Callers pass 0 for bookmarks or 1 for history. onCreate reads the value back and uses 0 when
     * the extra is absent.
     */
    public static final void start(Context context, int position) {
        Intent intent = new Intent(context, HistoryBookmarkActivity.class);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Lookups must follow setContentView, because findViewById only searches the inflated
        // layout.
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolBarHistory));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar homeActionBar = getSupportActionBar();
        if (homeActionBar != null) {
            homeActionBar.setHomeButtonEnabled(true);
        }
        ActionBar titleActionBar = getSupportActionBar();
        if (titleActionBar != null) {
            titleActionBar.setTitle(R.string.str_bookmarks_history);
        }
        this.fragments.add(new BookmarkFragment());
        this.fragments.add(new HistoryFragment());
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new FragmentListPagerAdapter(fragmentManager, this.fragments);
        ViewPager vpHistoryBookmark = (ViewPager) findCachedViewById(ViewIds.vpHistoryBookmark);
        vpHistoryBookmark.setAdapter(this.pagerAdapter);
        TabLayout tlHistoryBookmark = (TabLayout) findCachedViewById(ViewIds.tlHistoryBookmark);
        TabLayout.Tab tab = tlHistoryBookmark.newTab();
        tab.setText(R.string.str_bookmark);
        tlHistoryBookmark.addTab(tab);
        tab = tlHistoryBookmark.newTab();
        tab.setText(R.string.str_history);
        tlHistoryBookmark.addTab(tab);
        // Pager swipes are forwarded to HistoryTabListener together with the tab layout.
        vpHistoryBookmark.addOnPageChangeListener(new HistoryTabListener(this, tlHistoryBookmark));
        // Tab selection switches the pager page
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(vpHistoryBookmark);
        tlHistoryBookmark.addOnTabSelectedListener(tabSelectedListener);
        int index = getIntent().getIntExtra("index", 0);
        // Only indexes below the fragment count are applied. Otherwise the pager keeps its default
        // page. Set once the tabs follow the pager, so the tab of that page is selected too.
        if (index < this.fragments.size()) {
            vpHistoryBookmark.setCurrentItem(index, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks the id up in a lazily created map before calling findViewById. A null result is stored
     * too, but since null fails the check below, that id is searched again on the next call.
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
}
