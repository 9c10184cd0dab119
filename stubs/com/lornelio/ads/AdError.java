/*
 * Stand-in for the ad SDK's error type (the SDK itself is not available): the errors AdLoader
 * reports.
 */
package com.lornelio.ads;

public final class AdError {
    public static final AdError ERROR_NO_OFFERS = new AdError(1, "no offers");
    public static final AdError ERROR_SERVER_ERROR = new AdError(2, "server error");
    public static final AdError ERROR_APPID_ERROR = new AdError(3, "app id error");
    public static final AdError ERROR_APP_CLOSE_ERROR = new AdError(4, "app closed");
    public static final AdError ERROR_PLACEMENTID_ERROR = new AdError(5, "placement id error");
    public static final AdError ERROR_PLACEMENTID_CLOSE_ERROR = new AdError(6, "placement closed");

    public final int code;
    public final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
