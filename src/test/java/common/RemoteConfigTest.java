/*
 * Serves a config document from a loopback HttpServer and points RemoteConfig at it through the
 * remote.conf.url property, checking that getInt walks the named keys and returns the default when
 * the fetch fails, a key is absent or the path goes past a number.
 */
package common;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("remote.conf.url");
        // Frees the server even when a test fails before stopping it.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void walksTheFetchedDocumentAndFallsBackToDefaults() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "{\"Data\": {\"PingCount\": 7, \"Name\": \"x\"}}".getBytes("utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        RemoteConfig config = RemoteConfig.getInstance();
        // No context matches /missing, so the server answers 404, the fetch loads nothing and
        // PingCount falls back to -1.
        System.setProperty("remote.conf.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        config.fetch();
        assertEquals(-1, config.getInt(-1, "Data", "PingCount"));

        System.setProperty("remote.conf.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/conf");
        config.fetch();
        assertEquals(7, config.getInt(-1, "Data", "PingCount"));
        assertEquals(420, config.getInt(420, "Data", "DailyRiddleInterval"));
        assertEquals(3, config.getInt(3, "Other", "PingCount"));
        assertEquals(3, config.getInt(3, "Data", "PingCount", "Deeper"));

        server.stop(0);
        server = null;
        // With the server stopped the fetch fails, and the values from the last successful fetch
        // stay in place.
        config.fetch();
        assertEquals(7, config.getInt(-1, "Data", "PingCount"));
    }
}
