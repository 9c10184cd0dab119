/*
 * Stand-in for the statistics SDK (not available): it keeps the events it is given.
 */
package com.obsavel.enjoystatisticssdk;

import java.util.ArrayList;
import java.util.List;

public final class EnjoyStaInternal {
    private static final EnjoyStaInternal instance = new EnjoyStaInternal();
    public final List<String> events = new ArrayList<>();

    public static EnjoyStaInternal getInstance() {
        return instance;
    }

    public synchronized void eventRegisterDevice(Object extra) {
        events.add("REGISTER_DEVICE");
    }

    public synchronized void eventReportActiveDevice() {
        events.add("ACTIVE_DEVICE");
    }

    public synchronized void eventReportNormal(String event) {
        events.add(event);
    }

    public synchronized void onActivityStopped() {
        events.add("ACTIVITY_STOPPED");
    }
}
