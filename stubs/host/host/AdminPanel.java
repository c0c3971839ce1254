// Stand-in for the admin panel, a PHP web server elsewhere: serves its JSON API and the uploaded
// files from a data folder (stubs/adminpanel), read anew on each request. JDK only.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class AdminPanel {

    private static HttpServer server;

    /**
     * Starts the stand-in once, at the port of the admin.panel.url system property, on the folder
     * of admin.panel.data, and returns it.
     */
    public static synchronized HttpServer start() throws IOException {
        if (server == null) {
            server = start(URI.create(System.getProperty("admin.panel.url")).getPort(), new File(System.getProperty("admin.panel.data")));
        }
        return server;
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", exchange -> handle(exchange, data));
        httpServer.start();
        return httpServer;
    }

    /**
     * BASE/api/api.php?setting=N, ?get_category and ?get_mods=CATEGORY_ID answer JSON arrays;
     * BASE/upload/FOLDER/NAME answers the file. Anything else, or a file that is not there, is 404.
     */
    private static void handle(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.endsWith("/api/api.php") && query != null) {
            String[] param = query.split("=", 2);
            if (param[0].equals("setting")) body = json(new File(data, "settings.tsv"), null, null);
            if (param[0].equals("get_category")) body = json(new File(data, "categories.tsv"), null, null);
            if (param[0].equals("get_mods") && param.length == 2) body = json(new File(data, "mods.tsv"), "category_id", param[1]);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.contains("/upload/")) {
            File file = new File(data, path.substring(path.indexOf("/upload/")));
            if (file.isFile()) body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The rows of a tab-separated file whose first line names the columns, as a JSON array of
     * objects; given a column, only the rows that hold value in it. Whole numbers go as numbers.
     */
    static byte[] json(File tsv, String column, String value) throws IOException {
        List<String> lines = Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        int filter = Arrays.asList(names).indexOf(column);
        StringBuilder out = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            if (line.isEmpty() || (column != null && !cells[filter].equals(value))) continue;
            out.append(out.length() > 1 ? ",{" : "{");
            for (int i = 0; i < names.length; i++) {
                String cell = cells[i].matches("-?(0|[1-9][0-9]*)") ? cells[i] : quote(cells[i]);
                out.append(i > 0 ? "," : "").append(quote(names[i])).append(':').append(cell);
            }
            out.append('}');
        }
        return out.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
