/*
 * Stands in for the campus social app's back-end service (user profiles, follows, moments and
 * activities, likes, blacklist, push settings, feedback, points and levels, image storage), which
 * is not available here. It keeps all data in memory, starting from seed.json, and answers the
 * requests of ApiService, UserPageApi and the base library (BaseApi, points tasks) in the
 * server's envelope {"code","message","data"}. The caller is the user whose pin the request
 * carries in the "pin" header.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StubServer {
    static final String DEFAULT_PIN = "u1001";

    private final HttpServer server;
    private final StubData data;
    private final Gson gson = new Gson();

    private StubServer(HttpServer server, StubData data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts a server with fresh seed data on the loopback address; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer stub = new StubServer(server, StubData.load());
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8990;
        StubServer stub = start(port);
        System.out.println("Stub server at http://127.0.0.1:" + stub.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] request = readAll(exchange.getRequestBody());
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("image/")) {
            byte[] image = data.image(path.substring("image/".length()));
            String type = URLConnection.guessContentTypeFromName(path);
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image,
                    type == null ? "application/octet-stream" : type);
            return;
        }
        // no header (e.g. a request by hand): the default user; an empty one: signed out
        String pin = exchange.getRequestHeaders().getFirst("pin");
        if (pin == null) {
            pin = DEFAULT_PIN;
        }
        String imageHost = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/image/";
        JsonObject reply = new JsonObject();
        try {
            Object result;
            if ("image/upload".equals(path)) {
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                result = uploadFile(pin, contentType, request);
            } else {
                result = data.call(path, pin, formBody(request), imageHost);
            }
            if (result == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            reply.addProperty("code", "0");
            reply.addProperty("message", "ok");
            reply.add("data", gson.toJsonTree(result));
        } catch (StubData.Refusal refusal) {
            reply.addProperty("code", refusal.code);
            reply.addProperty("message", refusal.getMessage());
        }
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /**
     * The JSON of the form field "body" (an empty object when there is none).
     */
    private static JsonObject formBody(byte[] request) throws IOException {
        for (String pair : new String(request, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "body".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                try {
                    return JsonParser.parseString(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new StubData.Refusal("1001", "请求参数错误");
                }
            }
        }
        return new JsonObject();
    }

    /**
     * Stores the first part of a multipart/form-data request.
     */
    private Object uploadFile(String pin, String contentType, byte[] request) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw new StubData.Refusal("1001", "没有上传文件");
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "");
        int start = indexOf(request, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        int headerEnd = start < 0 ? -1 : indexOf(request, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = headerEnd < 0 ? -1
                : indexOf(request, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
        if (end < 0) {
            throw new StubData.Refusal("1001", "没有上传文件");
        }
        String headers = new String(request, start, headerEnd - start, StandardCharsets.UTF_8);
        int f = headers.indexOf("filename=\"");
        String fileName = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
        return data.storeImage(pin, Arrays.copyOfRange(request, headerEnd + 4, end), fileName);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
