/*
 * Stand-in for the app's servers (the postos web service, the RSS feed, the Acessinha page and the
 * photos): serves the files under stubs/www on 127.0.0.1:80. A folder's address serves its index.*
 * file; /json/ answers 401 unless the request carries the expected Basic credentials. stubs/hosts
 * points the app's host names at this machine.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Both servers share one handler: plain HTTP on loopback port 80, and TLS on port 443 with the
 * PKCS12 key store named by the standin.keystore property. start() calls stop() first, so a
 * restart replaces them. The handler answers 404 for a path containing "..", for anything that is
 * not a file (such as a folder without an index.* file), and for /json/ over plain HTTP;
 * Content-Type is guessed from the file name.
 */
public final class StandInServer {

    private static HttpServer server;
    private static HttpsServer tlsServer;

    private StandInServer() {
    }

    /** (Re)starts the servers; /json/ then takes only these Basic credentials. */
    public static synchronized void start(String user, String password) throws Exception {
        stop();
        final File root = new File(System.getProperty("stubs.dir", "stubs"), "www");
        final String authorization = "Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(root, path);
                if (file.isDirectory()) {
                    File[] index = file.listFiles(new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                            return name.startsWith("index.");
                        }
                    });
                    file = index.length > 0 ? index[0] : file;
                }
                int status = path.contains("..") || !file.isFile() ? 404
                        : path.startsWith("/json/") && !(exchange instanceof HttpsExchange) ? 404
                        : path.startsWith("/json/") && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                        : 200;
                byte[] body = status == 200 ? Files.readAllBytes(file.toPath()) : new byte[0];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null) {
                    exchange.getResponseHeaders().set("Content-Type", type);
                }
                exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        };
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", handler);
        server.start();

        char[] senha = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, senha);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, senha);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", handler);
        tlsServer.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
            tlsServer = null;
        }
    }
}
