/*
 * Stand-in for the reminder service's notification server, for this machine only; it is not the
 * real service. It answers the three form POSTs of com.melverio.ServerCommunication with JSON:
 * /register/ hands out a random token per uuid (kept in memory), /notification/ returns the
 * notification described in a properties file to a registered uuid and token, and
 * /notification-server/ returns this server's own base address. /image serves the notification's
 * image file. It listens on 127.0.0.1 only.
 *
 * Start: java stubs/notificationserver/NotificationServer.java [port] [properties file]
 * (defaults 8045 and stubs/notification.properties).
 */
package notificationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationServer {

    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final Properties notification;
    private final String baseAddress;
    private final HttpServer server;

    public NotificationServer(int port, String propertiesFile) throws IOException {
        notification = new Properties();
        try (InputStream in = new FileInputStream(propertiesFile)) {
            notification.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseAddress = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/register/", this::register);
        server.createContext("/notification/", this::notification);
        server.createContext("/notification-server/", this::notificationServer);
        server.createContext("/image", this::image);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8045;
        String file = args.length > 1 ? args[1] : "stubs/notification.properties";
        NotificationServer stub = new NotificationServer(port, file);
        stub.start();
        System.out.println("Notification server stand-in at " + stub.baseAddress);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String uuid = form.get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            reply(exchange, "{\"return_code\":0,\"message\":\"uuid is missing\"}");
            return;
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(uuid, token);
        reply(exchange, "{\"return_code\":1,\"message\":\"registered " + quote(form.get("computer_name"))
                + "\",\"token\":\"" + token + "\"}");
    }

    private void notification(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String token = form.get("uuid") == null ? null : tokens.get(form.get("uuid"));
        long minutes = Long.parseLong(notification.getProperty("interval_minutes", "5"));
        long nextCheckTime = System.currentTimeMillis() / 1000 + minutes * 60;
        if (token == null || !token.equals(form.get("token"))) {
            reply(exchange, "{\"return_code\":0,\"message\":\"not registered\",\"next_check_time\":"
                    + nextCheckTime + "}");
            return;
        }
        reply(exchange, "{\"return_code\":1,\"message\":\"" + quote(notification.getProperty("message"))
                + "\",\"link\":\"" + quote(notification.getProperty("link"))
                + "\",\"image\":\"" + baseAddress + "/image\",\"next_check_time\":" + nextCheckTime + "}");
    }

    private void notificationServer(HttpExchange exchange) throws IOException {
        readForm(exchange);
        reply(exchange, "{\"return_code\":1,\"message\":\"ok\",\"notification-server\":\"" + baseAddress + "\"}");
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(notification.getProperty("image")));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, bytes);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        byte[] body = readAll(exchange.getRequestBody());
        for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
