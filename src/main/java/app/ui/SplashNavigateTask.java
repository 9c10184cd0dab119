/*
 * Runnable that, when run, sends the held splash activity on to the main screen through
 * SplashActivity.goToMain.
 */
package app.ui;

import com.obsavel.allrounddownload.activity.SplashActivity;

public final class SplashNavigateTask implements Runnable {

    public final SplashActivity activity;

    public SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.goToMain(this.activity);
    }
}
