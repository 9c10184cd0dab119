/*
 * Broadcast receiver that compares an incoming intent's package with the ad package names stored
 * at click time. On a case-insensitive match, it logs the stored event once and resets the state.
 * The shared installState is filled by the ad loader's click handler; without a prior click the
 * list is empty and nothing is logged.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import app.analytics.AnalyticsHelper;
import app.model.InstallState;
import kotlin.jvm.internal.Intrinsics;

/**
 * 安装广播接收。匹配点击过的广告包名并上报安装事件。
 */
public final class InstallReceiver extends BroadcastReceiver {
    public static InstallState installState = new InstallState();

    @Override
    @SuppressLint({"UnsafeProtectedBroadcastReceiver"})
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (intent == null) {
            Intrinsics.checkNotNullParameter(null, "intent");
            throw null;
        }

        try {
            // For a data string such as package:com.example.app, the scheme-specific part is
            // com.example.app. A null data string throws here and is swallowed below.
            String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();
            ArrayList<String> items = installState.items;
            Iterator<String> iterator = items.iterator();
            String item;
            // Loops until a stored name matches; running out of names returns without logging.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                item = iterator.next();
            } while (!item.equalsIgnoreCase(packageName));


            AnalyticsHelper.getInstance(context).logEvent(installState.event, installState.message);
            // Clearing names and event after logging means a later install of the same package is
            // not reported again until another click.
            installState.items.clear();
            installState.event = "";
            installState.message = "";
        } catch (Exception ignore) {
        }

    }
}
