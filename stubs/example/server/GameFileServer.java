package example.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the list server (GET nesfilelist.php) and the file server (GET gamefiles/NAME),
 * which can't be had here: it serves the game files of one folder on this machine's loopback.
 */
public final class GameFileServer {
    private final HttpServer server;
    private final File folder;

    public GameFileServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/nesfilelist.php", this::list);
        server.createContext("/gamefiles/", this::file);
        server.start();
    }

    /** The base URL that both servers answer under. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        String[] names = folder.list((dir, name) -> new File(dir, name).isFile());
        List<Map<String, String>> games = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                games.add(Collections.singletonMap("file_name", name));
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, 200, new ObjectMapper().writeValueAsBytes(Collections.singletonMap("fileList", games)));
    }

    private void file(HttpExchange exchange) throws IOException {
        File game = new File(folder, exchange.getRequestURI().getPath().substring("/gamefiles/".length()));
        if (!game.isFile() || !folder.equals(game.getParentFile())) {
            send(exchange, 404, "Not Found".getBytes());
            return;
        }
        send(exchange, 200, Files.readAllBytes(game.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
