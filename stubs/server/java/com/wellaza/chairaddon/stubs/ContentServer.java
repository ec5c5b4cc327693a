/*
 * Stand-in for the app's content server (config.example, apps-catalog.example, files.example),
 * which cannot be had here. A small HTTPS file server, started once inside the test JVM on
 * 127.0.0.1:443: it answers GET /<path> on host <host> with stubs/server/files/<host>/<path>, zips as
 * application/zip, pictures as image/png, JSON as application/json, and 404 for a file it lacks.
 * The JVM settings in pom.xml point the app's hosts at it and trust its key (made by
 * tools/gen-tls.sh), so the app's URLs stay as they are.
 */
package com.wellaza.chairaddon.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {
    /** A JVM-wide mark: Robolectric may load this class in more than one class loader. */
    private static final String STARTED = "content.server.started";

    private ContentServer() {
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tls.dir") + "/server.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new FileHandler(Paths.get(System.getProperty("server.files")).toAbsolutePath().normalize()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty(STARTED, "true");
    }

    private static final class FileHandler implements HttpHandler {
        private final Path root;

        FileHandler(Path root) {
            this.root = root;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            Path site = root.resolve(host).normalize();
            Path file = site.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(site) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().add("Content-Type", contentType(file.getFileName().toString()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }

        private static String contentType(String name) {
            if (name.endsWith(".zip")) {
                return "application/zip";
            }
            if (name.endsWith(".png")) {
                return "image/png";
            }
            if (name.endsWith(".json")) {
                return "application/json";
            }
            return "application/octet-stream";
        }
    }
}
