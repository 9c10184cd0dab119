/*
 * Shows the shared success toast once an asynchronous WebView cookie-clearing call reports back.
 * SettingActivity creates one per click and hands it to CookieManager.removeAllCookies.
 */
package com.obsavel.allrounddownload.activity;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

// Mode 0 follows clearing cookies, mode 1 follows clearing the cache.
public final class ClearResultCallback implements ValueCallback<Boolean> {
    public final int mode;
    public final SettingActivity activity;

    public ClearResultCallback(int mode, SettingActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The reported Boolean is not read, so both known modes show the same toast whatever the
     * result. Any mode other than 0 or 1 throws instead.
     */
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Boolean cleared) {
        int mode = this.mode;
        if (mode == 0) {
            Toast.makeText(this.activity, R.string.str_clear_success, Toast.LENGTH_SHORT).show();
        } else if (mode != 1) {
            throw null;
        } else {
            Toast.makeText(this.activity, R.string.str_clear_success, Toast.LENGTH_SHORT).show();
        }
    }
}
