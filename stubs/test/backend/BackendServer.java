// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers every endpoint of
// app/network/ApiService.kt from the state it keeps, takes the OSS-style uploads and serves the files
// its JSON points at. It accepts any sign.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String baseUrl;
    public final BackendState state;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.state = new BackendState(baseUrl);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The base URL the app's ApiClient is pointed at, e.g. http://127.0.0.1:7201/ */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server until the process ends: `backend.BackendServer [port]`. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = state.files.get(path.substring(1));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, contentType(path));
            } else if (path.equals("/upload")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                boolean stored = state.upload(multipart(type, body));
                send(ex, stored ? 200 : 400, new byte[0], "text/plain");
            } else {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                BackendState.Reply reply = state.call(path.replaceAll("^/+", ""), form);
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("code", reply.code());
                envelope.put("message", reply.message());
                envelope.put("data", reply.data());
                envelope.put("time", System.currentTimeMillis() / 1000);
                send(ex, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        } finally {
            ex.close();
        }
    }

    /** Decodes an x-www-form-urlencoded body; the app sends '+' inside values as "%2B", encoded once more. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value.replace("%2B", "+"));
        }
        return form;
    }

    /** Splits a multipart body (form-data or mixed) into its named parts. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int headStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, Math.max(headEnd, 0));
            if (headStart < 2 || headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                String key = head.substring(name + 6, head.indexOf('"', name + 6));
                parts.put(key, java.util.Arrays.copyOfRange(body, headEnd + 4, next));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
