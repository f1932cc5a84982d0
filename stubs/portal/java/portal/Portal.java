/*
 * Stand-in for the content portal, a server that can't be had here. It serves the app's five
 * paths on 127.0.0.1, each from the file of the same name in the folder that it is given.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class Portal {

    static final List<String> PATHS = Arrays.asList("/app/veranstaltungsplaner_json.php",
            "/app/nachrichten_json.php", "/app/tipps.php", "/app/buchungsanfrage.php", "/app/ahoi.php");

    /** Serves dir on a free port of 127.0.0.1 and gives back the base URL, for portal.url. */
    public static String start(final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                if (PATHS.contains(path) && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type",
                            (path.contains("_json") ? "application/json" : "text/html") + "; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
