package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which can't be had: one HTTP server on 127.0.0.1:80 and
 * one HTTPS server on 127.0.0.1:443 (certificate in stubs/backend/test.jks), started in the test
 * or start JVM, whose hosts file (stubs/backend/hosts) sends every host the app names here. All
 * hosts stand for one backend, so calls are routed by path alone. Every answer is the envelope
 * {"code", "msg", "time", "data"} that the app parses with fastjson; data lives in a Store.
 */
public final class Backend {
    private static final Path DIR = Paths.get("stubs", "backend");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpServer http;
    private static HttpsServer https;
    private static volatile Store store;
    private static volatile Map<String, Api.Handler> routes;

    private Backend() {
    }

    /** The areas of endpoints, in order: an area that wraps another's path comes after it. */
    private static List<Api> apis(Store s) {
        return List.of(
                new AccountApi(s),
                new IndexApi(s),
                new OssApi(s),
                new StoryApi(s),
                new DiagnosisApi(s),
                new CentreApi(s),
                new NoteApi(s),
                new MessageApi(s),
                new ProfileApi(s),
                new WritingApi(s),
                new WalletApi(s),
                new WorldEndApi(s),
                new SharingApi(s));
    }

    /** Starts both servers once per JVM, with an empty store. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        reset();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend: cannot listen on 127.0.0.1:80 and :443", e);
        }
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", Backend::serve);
            // Each exchange (its TLS handshake, request and answer) on a thread of its own, so that
            // one slow or stalled client doesn't hold up the others on the dispatcher thread.
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** Forgets all that users did: a new store from data.json, new endpoint areas. */
    public static synchronized void reset() {
        Store s = new Store(readData());
        Map<String, Api.Handler> r = new HashMap<>();
        for (Api api : apis(s)) {
            api.routes(r);
        }
        store = s;
        routes = r;
    }

    public static Store store() {
        return store;
    }

    private static JSONObject readData() {
        try {
            return JSON.parseObject(Files.readString(DIR.resolve("data.json")));
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + DIR.resolve("data.json"), e);
        }
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(DIR.resolve("test.jks"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        // The JDK's own TLS: under Robolectric another provider (Conscrypt) comes first.
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Api.Handler handler = routes.get(path);
            byte[] file = store.files.get(path);
            if (handler == null && file != null && "GET".equals(exchange.getRequestMethod())) {
                String type = java.net.URLConnection.guessContentTypeFromName(path);
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                return;
            }
            if (handler == null) {
                System.out.println("[backend] no endpoint for " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain", "Not Found");
                return;
            }
            Map<String, String> form = form(exchange);
            Store s = store;
            JSONObject reply;
            synchronized (s) {
                try {
                    reply = handler.handle(new Call(s, form, exchange.getRequestHeaders()));
                } catch (Fail f) {
                    reply = Call.envelope(f.code, f.getMessage(), null);
                }
            }
            send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Internal Server Error");
        }
    }

    /** The query and url-encoded body fields. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), form);
        }
        return form;
    }

    /**
     * The parts of a multipart body: a text part's value under its name; a file part's bytes (as
     * ISO-8859-1 text) under its name, and its file name under name + ".filename".
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                into.put(name.group(1) + ".filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                into.put(name.group(1), value);
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
