/*
 * Handles the result of a permission request on the main activity. A refusal closes the activity.
 * A grant sends three reports through the statistics SDK in order: device registration, device
 * activation and an APP_OPEN event.
 */
package app.ui;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

public final class PermissionResultConsumer implements io.reactivex.functions.Consumer<Boolean> {

    public final MainActivity activity;

    public PermissionResultConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        // False closes the activity, and true sends the device and app-open reports.
        if (!granted) {
            this.activity.finish();
        } else {
            EnjoyStaInternal.getInstance().eventRegisterDevice(null);
            //激活设备
            EnjoyStaInternal.getInstance().eventReportActiveDevice();
            //激活APP
            EnjoyStaInternal.getInstance().eventReportNormal("APP_OPEN");
        }
    }
}
