package app.ui;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

public final class PermissionResultConsumer<T> implements io.reactivex.functions.Consumer {

    public final MainActivity activity;

    public PermissionResultConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        // The result must be a Boolean. False closes the activity, and true sends the device and
        // app-open reports.
        if (!(Boolean) t) {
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
