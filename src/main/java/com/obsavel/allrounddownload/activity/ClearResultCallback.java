package com.obsavel.allrounddownload.activity;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

// Mode 0 follows clearing cookies, mode 1 follows clearing the cache.
public final class ClearResultCallback<T> implements ValueCallback<Boolean> {
    public final int mode;
    public final Object obj;

    public ClearResultCallback(int i, Object obj2) {
        this.mode = i;
        this.obj = obj2;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Boolean bool) {
        int i = this.mode;
        if (i == 0) {
            // obj must be a SettingActivity, or this cast throws ClassCastException.
            Toast.makeText((SettingActivity) this.obj, (int) R.string.str_clear_success, 0).show();
        } else if (i != 1) {
            // A mode other than 0 or 1 throws NullPointerException here.
            throw null;
        } else {
            Toast.makeText((SettingActivity) this.obj, (int) R.string.str_clear_success, 0).show();
        }
    }
}
