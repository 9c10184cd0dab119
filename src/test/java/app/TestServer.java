/*
 * Serves test HTTP responses from the loopback address on a free port, using a cached thread pool
 * so several requests run at once. Tests register bodies and optional statuses per path and then
 * fetch url(path); a path with no body gets 404 with an empty response. A bytes= Range header on a
 * 200 path gets a 206 partial reply, and the header is recorded in ranges. Bodies go out in 64 KiB
 * chunks, with a 40 ms pause after each chunk when the path contains "slow". close() stops the
 * server at once.
 */
package app;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A loopback HTTP server that answers each path with the bytes put for it, or 404. */
final class TestServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Concurrent maps, because handler threads read them while the test thread writes.
     */
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    /**
     * statuses overrides the default 200, but only for a path that has a body.
     */
    final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /** The last Range header asked for each path. */
    final Map<String, String> ranges = new ConcurrentHashMap<>();

    TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = bodies.get(path);
            // Range handling is skipped for any status other than 200, so those replies send the
            // whole body.
            int status = body == null ? 404 : statuses.getOrDefault(path, 200);
            if (body == null) {
                body = new byte[0];
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (status == 200 && range != null && range.startsWith("bytes=")) {
                ranges.put(path, range);
                // Splitting with limit -1 keeps the trailing empty string. "bytes=100-" gives
                // ["100", ""], so to stays at the last byte. For a 1000-byte body, "bytes=100-499"
                // sends 400 bytes with Content-Range "bytes 100-499/1000".
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
                status = 206;
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            int length = to - from + 1;
            // For HttpServer a length of -1 means no response body, which covers the empty 404
            // reply.
            exchange.sendResponseHeaders(status, length <= 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at <= to; at += 65536) {
                    out.write(body, at, Math.min(65536, to - at + 1));
                    if (path.contains("slow")) {
                        sleep(40);
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
        });
        // Without an executor, requests would be handled one at a time on the server's own thread,
        // so a slow reply would hold up every other request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void put(String path, byte[] body) {
        bodies.put(path, body);
    }

    void put(String path, String body) {
        // getBytes() uses the platform default charset.
        put(path, body.getBytes());
    }

    String url(String path) {
        // Reads the bound address, so the URL carries the port actually chosen for port 0.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
