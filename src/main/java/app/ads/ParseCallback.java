/*
 * Scans a fetched playlist line by line in onResponse to pick the url that the PathCallback
 * receives. The constructor fixes the playlist url and the receiver. A failed request only prints
 * its stack trace, so the receiver never hears of it.
 */
package app.ads;

import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads an m3u8 playlist and hands on the url of the playlist to download: for a master
 * playlist its first variant, resolved against the playlist's url, else the url itself.
 */
public final class ParseCallback implements Callback {
    public final String url;
    public final PathCallback callback;

    public ParseCallback(String url, PathCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String finalUrl = url;
        try {
            boolean variantNext = false;
            // The whole body is read into memory. A body with no #EXT-X-STREAM-INF tag leaves
            // finalUrl as the playlist url.
            for (String line : response.body().string().split("\n")) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variantNext = true;
                } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                    // A relative line resolves against the playlist url, replacing its last path
                    // segment; an absolute line replaces it whole. A malformed line throws out of
                    // onResponse after the finally has closed the response, so the callback is
                    // skipped.
                    finalUrl = new URL(new URL(url), line).toString();
                    break;
                }
            }
        } finally {
            // Closed before the callback runs, so the connection is freed even if the receiver
            // throws.
            response.close();
        }
        callback.onPathReady(finalUrl);
    }
}
