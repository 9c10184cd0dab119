/*
 * Stand-in for the ad SDK's server address (the SDK itself is not available). The address is a
 * setting: the system property enjoyads.baseUrl, by default an ad server on this machine.
 */
package com.lornelio.ads.core.util;

public final class Config {
    private Config() {
    }

    public static String getBaseUrl() {
        return System.getProperty("enjoyads.baseUrl", "http://localhost:8086");
    }
}
