package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Replacement server (a stand-in for the app's data host and login host), on loopback only.
 * The data host serves the static files of a data folder; the login host always refuses, with
 * the notice of the folder's notice.json if it has one and the URLs of the images in its banner/:
 * a device login without an account is not registered (-5), a login with an account is a
 * login error (-8), and card activation is refused. It never issues a token.
 * Start: java -cp target/classes stubserver.StubServer [data folder] [port]
 */
public final class StubServer {
    public final HttpServer server;

    public StubServer(File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            File file = new File(dataDir, ex.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath());
            send(ex, inside && file.isFile() ? 200 : 404, inside && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.createContext("/api/app/login", ex -> {
            String id = form(ex).getOrDefault("id", "");
            // The notice of the data folder's notice.json ({"notice": text, "notice_delay": ms}), only
            // those two fields, and the banner images of its banner/ folder ride along.
            File notice = new File(dataDir, "notice.json");
            String text = notice.isFile() ? Files.readString(notice.toPath()) : "";
            // Only image files, their names URL-encoded, so that no name can add to the answer.
            File[] images = new File(dataDir, "banner").listFiles(f -> f.isFile() && f.getName().matches("(?i).+\\.(png|jpe?g|gif|webp)"));
            String extra = field(text, "notice") + field(text, "notice_delay") + ",\"sys_img_urls\":[" + (images == null ? ""
                    : Arrays.stream(images).map(File::getName).sorted().map(name -> "\"" + url() + "/banner/"
                    + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20") + "\"").collect(Collectors.joining(","))) + "]";
            send(ex, 200, (id.isEmpty()
                    ? "{\"code\":-5,\"msg\":\"This device is not registered\"" + extra + "}"
                    : "{\"code\":-8,\"msg\":\"Login refused\",\"tips_head\":\"Login error\",\"tips\":\"Account "
                    + id.replaceAll("[^0-9A-Za-z]", "") + " could not be logged in\"" + extra + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/api/app/activate", ex -> {
            form(ex);
            send(ex, 200, "{\"code\":-9,\"msg\":\"Card refused\"}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** ,"name":value for the JSON string or number that text gives name; empty when it gives none. */
    static String field(String text, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|-?\\d+)").matcher(text);
        return m.find() ? ",\"" + name + "\":" + m.group(1) : "";
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File(args.length > 0 ? args[0] : "stubs/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Replacement server on " + stub.url());
    }
}
