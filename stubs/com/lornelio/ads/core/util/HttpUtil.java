/*
 * Stand-in for the ad SDK's HTTP helper (the SDK itself is not available), on OkHttp.
 */
package com.lornelio.ads.core.util;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private HttpUtil() {
    }

    /** A POST of json to url. */
    public static Request buildRequest(String url, String json) {
        return new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
    }

    /** The body of a successful reply, or null. */
    public static String send(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
