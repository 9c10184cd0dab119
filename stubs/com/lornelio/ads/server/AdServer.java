/*
 * Stand-in for the ad server (not available here): a plain HTTP server on this machine that
 * answers AdLoader's request with the ads of a data file (stubs/ad-server/ads.json) and serves
 * their images from the folder beside it. "{base}" in the data becomes the server's own address.
 * Run it with: java -cp target/classes com.lornelio.ads.server.AdServer [port], then start the
 * app with -Denjoyads.baseUrl=http://localhost:<port>.
 */
package com.lornelio.ads.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;

    public AdServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/clientAd/getAdMaterials.html", this::answerAds);
        server.createContext("/images/", this::answerImage);
        server.start();
    }

    /** The address to give the app as enjoyads.baseUrl. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void answerAds(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String data = new String(Files.readAllBytes(new File(folder, "ads.json").toPath()), StandardCharsets.UTF_8);
            JSONArray ads = new JSONArray(data.replace("{base}", baseUrl()));
            int start = request.optInt("startId", 0);
            int count = Math.max(1, request.optInt("item", 1));
            JSONArray picked = new JSONArray();
            for (int i = 0; i < Math.min(count, ads.length()); i++) {
                picked.put(ads.get((start + i) % ads.length()));
            }
            JSONObject reply = new JSONObject();
            reply.put("retCode", 1);
            reply.put("nextStartId", (start + picked.length()) % Math.max(1, ads.length()));
            reply.put("isAd", 1);
            reply.put("adList", picked);
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, new byte[0]);
        }
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        File image = new File(folder, exchange.getRequestURI().getPath().substring(1));
        send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086, new File("stubs/ad-server"));
        System.out.println("ad server at " + server.baseUrl());
    }
}
