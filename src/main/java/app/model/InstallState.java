/*
 * Mutable holder for clicked-ad package names and the analytics event reported on install.
 */
package app.model;

import java.util.ArrayList;

/**
 * 安装状态。记录广告包名，还有安装成功时要上报的事件参数
 */
public final class InstallState {
    public ArrayList<String> items = new ArrayList<String>();
    public String event = "";
    public String message = "";
}
