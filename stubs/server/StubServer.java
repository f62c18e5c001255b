// Stand-in for the app's and the ad SDK's servers (no real server can be had here); local testing only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Run from the project root: {@code java stubs/server/StubServer.java [port]} (default 8360).
 * Binds 127.0.0.1 only. The config file is {@code stubs/server/ad-config.json} relative to the
 * working directory, or the path in system property {@code stub.config}; guiDsp's restricted list
 * is {@code dsp-restricted.txt} beside it.
 */
public final class StubServer {

    private static final String JSON = "application/json; charset=utf-8";

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        log("[stub] listening on http://127.0.0.1:" + port + " config=" + configPath());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean get = "GET".equals(method);
            boolean post = "POST".equals(method);

            if (get && "/ad/config".equals(path)) {
                send(ex, 200, Files.readAllBytes(configPath()));
                log("[config] served");
            } else if (get && "/dispense/user/event/guiDsp".equals(path)) {
                var h = ex.getRequestHeaders();
                log("[guiDsp] query=" + query
                        + " accesskey=" + h.getFirst("accesskey")
                        + " appversion=" + h.getFirst("appversion")
                        + " sdkversion=" + h.getFirst("sdkversion")
                        + " appid=" + h.getFirst("appid")
                        + " channel=" + h.getFirst("channel"));
                String q = query == null ? "" : query;
                String product = formField(q, "product");
                if (product == null || product.isBlank() || "null".equals(product)) {
                    send(ex, 200, "{\"status\":400,\"message\":\"product is blank\",\"data\":null}");
                } else {
                    boolean restricted = restricted("userId", formField(q, "userId"))
                            || restricted("channel", formField(q, "pkgChannel"));
                    send(ex, 200, "{\"status\":200,\"message\":\"ok\",\"data\":\"" + (restricted ? 1 : 0) + "\"}");
                }
            } else if (post && "/user/bindWechat".equals(path)) {
                String code = formField(body, "code");
                String answer;
                if (code == null || code.isBlank()) {
                    answer = "{\"status\":400,\"message\":\"code is blank\",\"data\":null}";
                } else {
                    String hex = sha256Hex(code);
                    answer = "{\"status\":200,\"message\":\"ok\",\"data\":{\"accessKey\":\"ak_" + hex.substring(0, 16)
                            + "\",\"userId\":\"" + Long.parseLong(hex.substring(16, 24), 16) + "\"}}";
                }
                log("[bind] code=" + code + " answer=" + answer);
                send(ex, 200, answer);
            } else if (post && "/report/hit".equals(path)) {
                log("[hit] " + body);
                send(ex, 200, "{\"status\":200}");
            } else if (post && "/report/stat".equals(path)) {
                log("[stat] " + body);
                send(ex, 200, "{\"status\":200}");
            } else if (post && "/report/log".equals(path)) {
                log("[log] " + body);
                send(ex, 200, "{\"status\":200}");
            } else if ((get || post) && path.startsWith("/report/bid")) {
                log("[bid] " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body));
                send(ex, 200, "{\"status\":200}");
            } else {
                log("[404] " + method + " " + ex.getRequestURI());
                send(ex, 404, "{\"status\":404}");
            }
        } catch (Exception e) {
            log("[error] " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "{\"status\":500}");
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private static Path configPath() {
        return Path.of(System.getProperty("stub.config", "stubs/server/ad-config.json"));
    }

    /** Value of one field of an application/x-www-form-urlencoded body, or null if absent. */
    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * SHA-256(code) in hex: the bind's access key is "ak_" + its first 16 chars, the user's id its
     * next 8 chars read as a number.
     */
    private static String sha256Hex(String code) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Whether dsp-restricted.txt, beside the config file, has the line "kind value". */
    private static boolean restricted(String kind, String value) throws IOException {
        for (String line : Files.readAllLines(configPath().resolveSibling("dsp-restricted.txt"))) {
            if (line.trim().equals(kind + " " + value)) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", JSON);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
