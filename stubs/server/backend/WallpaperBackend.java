// Replacement for the app's three servers, which cannot be had here: the wallpaper list, the
// current version and the link by id. It uses the JDK alone, so it also runs on its own:
//   java stubs/server/backend/WallpaperBackend.java PORT DATA_DIR VERSION
// DATA_DIR holds wallpapers/<CATEGORY>/<image file> and links.txt (id=url lines).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class WallpaperBackend {

    /** Starts serving DATA_DIR on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, File dataDir, String version) throws IOException {
        File wallpapers = new File(dataDir, "wallpapers");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/thematy_handler/dataier/g_wl_lst_f_srv", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            exchange.getRequestBody().readAllBytes();
            String host = exchange.getRequestHeaders().getFirst("Host");
            StringBuilder json = new StringBuilder("[");
            for (File category : sorted(wallpapers.listFiles(File::isDirectory))) {
                for (File image : sorted(category.listFiles(File::isFile))) {
                    String url;
                    try {
                        url = new URI("http", host, "/files/" + category.getName() + "/" + image.getName(), null, null).toASCIIString();
                    } catch (URISyntaxException e) {
                        throw new IOException(e);
                    }
                    json.append(json.length() > 1 ? "," : "")
                            .append("{\"wl_name\":").append(quote(image.getName()))
                            .append(",\"wl_cat\":").append(quote(category.getName()))
                            .append(",\"wl_url\":").append(quote(url))
                            .append(",\"autocoding\":\"0\"}");
                }
            }
            send(exchange, 200, json.append("]").toString());
        });
        server.createContext("/files/", exchange -> {
            File image = new File(wallpapers, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!image.isFile()) {
                send(exchange, 404, "");
                return;
            }
            send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
        });
        server.createContext("/gcmhandler/versioner/cur_thematy_vers", exchange -> send(exchange, 200, version));
        server.createContext("/spm/content/url_by_id", exchange -> {
            Properties links = new Properties();
            try (Reader reader = Files.newBufferedReader(new File(dataDir, "links.txt").toPath(), StandardCharsets.UTF_8)) {
                links.load(reader);
            }
            String id = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("id=")) {
                    id = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
            send(exchange, 200, links.getProperty(id, ""));
        });
        server.start();
        return server;
    }

    private static File[] sorted(File[] files) {
        File[] result = files == null ? new File[0] : files;
        Arrays.sort(result);
        return result;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
