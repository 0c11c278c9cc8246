/*
 * Stand-in for the app's backend, which cannot be had: one small server on the JDK's
 * com.sun.net.httpserver that answers every URL the app calls on this machine. Its state lives
 * in memory (Store and the Api classes); read-only catalogue data comes from catalogue.json
 * beside this file. It listens on ports 80, 8080 and 443 (https, with the self-signed key in
 * stubs/backend.p12) of the address that stubs/hosts gives the app's host names.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Answers one request: a String or byte[] goes out as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static boolean started;

    private Backend() {
    }

    /** Answers one request about the driver it names. */
    interface DriverHandler {
        Object handle(Request request, Store.Driver driver) throws Exception;
    }

    /** Serves path (the same on every host and port), e.g. "/sjb/api/login.sjb". */
    public static synchronized void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Serves path for the driver whose id is the parameter driverId; an unknown one gets status 0. */
    static void routeDriver(String path, DriverHandler handler) {
        route(path, request -> {
            Store.Driver driver = Store.driverById(request.get("driverId"));
            return driver == null ? json("status", 0, "msg", "司机不存在") : handler.handle(request, driver);
        });
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        // each part of the app's server API adds its paths here
        StatusApi.register();
        ContentApi.register();
        LoginApi.register();
        MoreApi.register();
        DriverPagesApi.register();
        VipApi.register();
        DriverApi.register();
        AdApi.register();
        AccountApi.register();
        ServiceApi.register();
        PriceApi.register();
        InetAddress address = InetAddress.getByName(hostsAddress());
        for (int port : new int[] {80, 8080}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 50);
            serve(server);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https);
        started = true;
        log("listening on " + address.getHostAddress() + " ports 80, 8080, 443");
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** The address that the hosts file given to this JVM maps the app's hosts to. */
    static String hostsAddress() throws IOException {
        String file = System.getProperty("jdk.net.hosts.file");
        if (file != null) {
            for (String line : Files.readAllLines(Paths.get(file))) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    return line.split("\\s+")[0];
                }
            }
        }
        return "127.0.0.1";
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(stubsFile("backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** A file under stubs/, found from the working directory of the build or of the run. */
    static String stubsFile(String name) {
        String base = System.getProperty("stubs.dir", "stubs");
        return Paths.get(base, name).toString();
    }

    private static void serve(HttpServer server) {
        server.createContext("/", Backend::exchange);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "text/plain; charset=utf-8";
        try {
            Request request = new Request(exchange);
            Handler handler;
            synchronized (Backend.class) {
                handler = ROUTES.get(request.path);
            }
            Object reply;
            if (handler != null) {
                reply = handler.handle(request);
            } else {
                reply = Store.file(request.path);
            }
            if (reply == null) {
                status = 404;
                body = ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            log(exchange.getRequestMethod() + " " + request.host + request.path + " " + request.params.keySet()
                    + " -> " + status);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            log(exchange.getRequestURI() + " failed: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object built from key, value pairs. */
    public static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
