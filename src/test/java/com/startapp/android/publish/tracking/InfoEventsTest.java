/*
 * Tests InfoEventsManager against a local HttpServer that records each request as its method plus
 * body and answers with the current status. Requests reach this server because setUp points the
 * JVM-wide HTTP proxy properties at its port. Sends happen off the test thread, so the tests poll
 * the received list against a deadline. The config's enabled flag is switched by reflection and
 * turned off again in tearDown, so the default-off state holds for other tests.
 */
package com.startapp.android.publish.tracking;

import android.content.Context;

import com.startapp.android.publish.metadata.config.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The info-event URL is reached through the JVM's proxy settings, which point at a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoEventsTest {

    /**
     * Filled by the server's handler thread and read by the test thread, hence a concurrent list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Read by the handler on every request, so a test sets it before sending.
     */
    private int status = 200;
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                received.add(exchange.getRequestMethod() + " " + body);
            }
            // A length of -1 means the response has no body; close then ends the exchange.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        setEnabled(false);
        server.stop(0);
    }

    private static void setEnabled(boolean enabled) {
        ReflectionHelpers.setField(ConfigManager.getInstance().getInfoEventConfig(), "enabled", enabled);
    }

    private void waitForRequests(int count) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, then asserts the exact count, so too many
        // requests fail as well as too few.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (received.size() < count && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertEquals(count, received.size());
    }

    @Test
    public void withTheDefaultConfigNothingIsFilledOrSent() throws Exception {
        InfoEvent event = new InfoEvent(InfoEvent.InfoEventCategory.PERIODIC);
        InfoEventsManager.sendEvent(context, event, "MainActivity");
        assertNull(event.getScreenName());
        assertNull(event.getOrientation());
        // Gives any stray send 300 ms to arrive before checking that nothing came.
        Thread.sleep(300);
        assertTrue(received.isEmpty());
    }

    @Test
    public void enabledCreateAndSendFillsTheEventWithDeviceDataAndPostsIt() throws Exception {
        setEnabled(true);
        InfoEventsManager.createAndSend(context, InfoEvent.InfoEventCategory.EXCEPTION, "value", "details", "MainActivity");
        waitForRequests(1);
        String request = received.get(0);
        // The body is the event's text form. RAM figures vary from run to run, so only their
        // numeric shape is matched.
        assertTrue(request, request.startsWith("POST InfoEvent [category=exception, value=value, details=details, d=MainActivity, orientation=portrait, usedRam="));
        assertTrue(request, request.matches(".*usedRam=\\d+, freeRam=\\d+,.*"));
    }

    @Test
    public void aFailingServerGetsTheConfigsMaximumOfTries() throws Exception {
        setEnabled(true);
        status = 500;
        InfoEventsManager.createAndSend(context, InfoEvent.InfoEventCategory.PERIODIC, "", "", "MainActivity");
        // With status 500 the sends are repeated; three requests arrive, and the extra 300 ms
        // pause shows that no fourth one follows.
        waitForRequests(3);
        Thread.sleep(300);
        assertEquals(3, received.size());
    }
}
