/*
 * Stand-in for the company's web API, written from the app's callers (not from the real
 * service). It listens on 127.0.0.1:8089 under /WalkarooAPI/, where ApplicationConfiguration
 * points, takes the app's form-urlencoded POSTs and answers JSON worked out by StubStore.
 */
package sipl.walkaroo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts and stops the stand-in. Endpoints: CommonAPI (by CallType), UpdatePickUpStatus,
 * DeliveryConfirmation, DealerConfirmationInBulk, UpdateStatus and Service (stored procedures).
 */
public class StubApiServer {

    public static final int PORT = 8089;
    public static final String PREFIX = "/WalkarooAPI/";
    /** The data file shipped with the stand-in, relative to the working directory. */
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    /** The form parameter in which ServiceRequestResponse names the stored procedure. */
    static final String PROCEDURE_PARAM = "ProcedureName";

    private final HttpServer server;
    private final ExecutorService executor;

    private StubApiServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /**
     * Loads dataFile (null: stubs/server/data.json) and starts listening.
     */
    public static StubApiServer start(File dataFile) {
        try {
            final StubStore store = new StubStore(dataFile == null ? new File(DEFAULT_DATA) : dataFile);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext(PREFIX, exchange -> answer(exchange, store));
            server.start();
            return new StubApiServer(server, executor);
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in web API could not start: " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Runs until the process is killed. Optional argument: a data file.
     */
    public static void main(String[] args) {
        start(args.length > 0 ? new File(args[0]) : null);
        System.out.println("Stand-in web API on http://127.0.0.1:" + PORT + PREFIX);
    }

    private static void answer(HttpExchange exchange, StubStore store) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
        int code = 200;
        String body;
        try {
            Map<String, String> p = params(exchange);
            if (name.equals("CommonAPI")) {
                body = store.commonApi(p);
            } else if (name.equals("UpdatePickUpStatus")) {
                body = store.updatePickUpStatus(p);
            } else if (name.equals("DeliveryConfirmation")) {
                body = store.deliveryConfirmation(p);
            } else if (name.equals("DealerConfirmationInBulk")) {
                body = store.dealerConfirmationInBulk(p);
            } else if (name.equals("UpdateStatus")) {
                body = store.updateStatus(p);
            } else if (name.equals("Service")) {
                body = store.service(p.get(PROCEDURE_PARAM));
            } else {
                code = 404;
                body = new JSONObject().put("Error", "Unknown endpoint " + name).toString();
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"Error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The query string and the form-urlencoded body, decoded as UTF-8.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), p);
        decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
