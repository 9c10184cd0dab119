/*
 * Splash screen that starts an ad load and then takes one of two paths. Without a saved native ad
 * JSON, it posts SplashNavigateTask after 500 ms; with one, it shows that ad's image and runs a
 * three-second skip countdown. The countdown uses a java.util.Timer whose ticks hop to the UI
 * thread, decrement remainingSeconds, relabel the skip text and go to MainActivity at zero. The
 * timer field is shared by startCountdown, stopCountdown and the lifecycle methods: onPause and
 * onDestroy cancel it, and onResume starts a new one when the label is visible and no timer
 * exists.
 */
package com.obsavel.allrounddownload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lornelio.ads.EAdBuilder;
import com.lornelio.ads.EnjoyAds;
import com.lornelio.ads.NativeAd;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.ui.BaseActivity;
import app.ui.SplashAdClickListener;
import app.ui.SplashAdListener;
import app.ui.SplashNavigateTask;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends BaseActivity implements View.OnClickListener {
    public Timer timer;
    public HashMap viewCache;
    /**
     * Seconds left on the skip label. It starts at 3, drops by one per tick and is never reset, so
     * a paused countdown continues from where it stopped.
     */
    public int remainingSeconds = 3;

    /**
     * Cancels the timer first so it schedules no further ticks once the screen is finishing.
     */
    public static final void goToMain(SplashActivity activity) {
        activity.stopCountdown();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        } else if (view.getId() == R.id.tvSplashSec) {
            stopCountdown();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A second launch from the launcher while the app is already running just closes this screen.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            String action = intent.getAction();
            if (Intrinsics.areEqual(Intent.ACTION_MAIN, action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        AnalyticsHelper.getInstance(this).logEvent("ENJOYADS_SPLASH_SCREEN_LOAD", "闪屏广告加载");
        // The ad request starts with a listener bound to this activity, before the countdown label
        // is filled or either path is chosen.
        EnjoyAds.loadAds(new EAdBuilder(this, "AD_PLACEMENT_ID", 0, 1, new SplashAdListener(this)));
        TextView secondsView = (TextView) findCachedView(ViewIds.tvSplashSec);
        Intrinsics.checkNotNullExpressionValue(secondsView, "tvSplashSec");
        String pattern = getResources().getString(R.string.str_jump_sec);
        Intrinsics.checkNotNullExpressionValue(pattern, "resources.getString(R.string.str_jump_sec)");
        // The first label is formatted from remainingSeconds, so with the default the pattern
        // receives 3.
        String label = String.format(pattern, this.remainingSeconds);
        Intrinsics.checkNotNullExpressionValue(label, "java.lang.String.format(format, *args)");
        secondsView.setText(label);
        // An absent entry returns the default "", so isEmpty is true and the delayed task is
        // posted without starting the countdown.
        String adJson = getSharedPreferences("all_download_info", MODE_PRIVATE).getString("native_ad", "");
        if (TextUtils.isEmpty(adJson)) {
            new Handler().postDelayed(new SplashNavigateTask(this), 500L);
        } else {
            // The stored JSON becomes a NativeAd. Its click listener, screen image and registered
            // container are all set before the countdown starts.
            NativeAd nativeAd = new Gson().fromJson(adJson, NativeAd.class);
            nativeAd.setiAdListener(new SplashAdClickListener(this, nativeAd));
            com.bumptech.glide.RequestManager requestManager = Glide.with(this);
            Intrinsics.checkNotNullExpressionValue(nativeAd, "nativeAd");
            requestManager.load(nativeAd.getScreenUrl()).into((ImageView) findCachedView(ViewIds.ivSplash));
            nativeAd.registerView((ConstraintLayout) findCachedView(ViewIds.cLSplashContain));
            startCountdown();
        }
        ((TextView) findCachedView(ViewIds.tvSplashSec)).setOnClickListener(this);
    }

    // Looks a view up once and keeps it by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is autoboxed to Integer, matching the keys put below.
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        viewCache.put(id, found);
        return found;
    }

    public final void startCountdown() {
        TextView secondsView = (TextView) findCachedView(ViewIds.tvSplashSec);
        Intrinsics.checkNotNullExpressionValue(secondsView, "tvSplashSec");
        secondsView.setVisibility(View.VISIBLE);
        // Each call makes a fresh Timer. onCreate reaches here with timer still null, and onResume
        // checks for null before calling, so one countdown runs at a time.
        timer = new Timer();
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread must not touch views, so each tick posts its work to the UI
                // thread.
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        SplashActivity activity = SplashActivity.this;
                        int seconds = activity.remainingSeconds;
                        // The > 0 guard makes late ticks harmless: once the count is 0, a queued
                        // run changes nothing. Trace: the label shows 2 at 1 s, 1 at 2 s and 0 at
                        // 3 s, and that last tick calls goToMain.
                        if (seconds > 0) {
                            seconds--;
                            activity.remainingSeconds = seconds;
                            TextView secondsView = (TextView) activity.findCachedView(ViewIds.tvSplashSec);
                            Intrinsics.checkNotNullExpressionValue(secondsView, "tvSplashSec");
                            String pattern = SplashActivity.this.getResources().getString(R.string.str_jump_sec);
                            Intrinsics.checkNotNullExpressionValue(pattern, "resources.getString(R.string.str_jump_sec)");
                            String label = String.format(pattern, SplashActivity.this.remainingSeconds);
                            Intrinsics.checkNotNullExpressionValue(label, "java.lang.String.format(format, *args)");
                            secondsView.setText(label);
                            if (SplashActivity.this.remainingSeconds == 0) {
                                SplashActivity.goToMain(SplashActivity.this);
                            }
                        }
                    }
                });
            }
        };
        Timer current = timer;
        if (current != null) {
            // The first tick fires after 1000 ms, and the rest follow every 1000 ms.
            current.schedule(countdownTask, 1000L, 1000L);
        }
    }

    public final void stopCountdown() {
        Timer current = timer;
        if (current != null) {
            current.cancel();
            // A cancelled Timer cannot be scheduled again. Clearing the field lets onResume see
            // that a new timer is needed.
            this.timer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopCountdown();
        super.onPause();
    }

    @Override
    public void onResume() {
        TextView secondsView = (TextView) findCachedView(ViewIds.tvSplashSec);
        Intrinsics.checkNotNullExpressionValue(secondsView, "tvSplashSec");
        // Restarts ticking only when the label is visible and no timer is running. The count
        // continues from remainingSeconds, not from 3.
        if (secondsView.getVisibility() == View.VISIBLE && this.timer == null) {
            startCountdown();
        }
        super.onResume();
    }
}
