// Stand-in for the image hosts gallery.example, gifserver.example and their se1./se2. names, which
// can't be reached here. A small HTTP server on 127.0.0.1: the app reaches it as its HTTP proxy
// (the JVM's http.proxyHost/http.proxyPort), and for http://<host>/images/<path> it answers with the
// bytes of <folder>/<path>, from the folder that its user names; 404 for anything else.
package imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageHost implements HttpHandler {

    public static final List<String> HOSTS = Arrays.asList("gallery.example", "se1.gallery.example",
            "se2.gallery.example", "gifserver.example", "se1.gifserver.example", "se2.gifserver.example");

    /** Each request's target as it came, such as http://gallery.example/images/a%20b.gif */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final File folder;
    private final HttpServer server;

    public ImageHost(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        File file = path.startsWith("/images/") ? new File(folder, path.substring("/images/".length())) : null;
        if (!HOSTS.contains(host) || file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream body = exchange.getResponseBody();
        body.write(bytes);
        body.close();
    }
}
