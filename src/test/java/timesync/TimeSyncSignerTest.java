/*
 * Starts a local HTTP server on a free port that answers /currentTime with the current value of
 * body, and points TimeSyncSigner at it before each test. The tests check that signatures are
 * fixed by message, key and time, that fetchOffset turns a server time far from the local clock
 * into the offset sign then uses, and that a bad body fails one fetch without blocking the next.
 * The static timeOffset is reset before and after each test because all tests share it.
 */
package timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.naver.api.util.Type;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TimeSyncSignerTest {
    private static final String KEY = "/NHNAPIGatewayKey.properties";
    /**
     * Twenty minutes in milliseconds (1,200,000), far beyond the 60,000 ms gap that the tests
     * expect to give no offset.
     */
    private static final long AHEAD = 20 * 60 * 1000;

    private HttpServer timeServer;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String body;

    @Before
    public void startTimeServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the time
        // URL.
        timeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        timeServer.createContext("/currentTime", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        timeServer.start();
        TimeSyncSigner.setTimeUrl("http://127.0.0.1:" + timeServer.getAddress().getPort() + "/currentTime");
        TimeSyncSigner.timeOffset = 0;
    }

    @After
    public void stopTimeServer() {
        timeServer.stop(0);
        TimeSyncSigner.timeOffset = 0;
    }

    private static long fetch() throws Exception {
        // Waits at most 5 seconds so a hung fetch fails the test instead of blocking it.
        return TimeSyncSigner.fetchOffset().get(5, TimeUnit.SECONDS);
    }

    /** The time a signature carries ("msgpad=<time>&md=..."). */
    private static long timeOf(String signature) {
        // substring(7) skips the seven characters of "msgpad=", e.g. "msgpad=1000&md=x" gives
        // 1000.
        return Long.parseLong(signature.substring(7, signature.indexOf("&md=")));
    }

    @Test
    public void signatureDependsOnMessageKeyAndTime() throws Exception {
        String signed = TimeSyncSigner.signWithAt("GET /a", Type.FILE, KEY, 1000L);
        assertEquals(signed, TimeSyncSigner.signWithAt("GET /a", Type.FILE, KEY, 1000L));
        String later = TimeSyncSigner.signWithAt("GET /a", Type.FILE, KEY, 1001L);
        // Only the md parts are compared, so the test shows the digest itself changes between
        // times 1000 and 1001, not just the time prefix.
        assertNotEquals(signed.substring(signed.indexOf("&md=")), later.substring(later.indexOf("&md=")));
        // sign and signAt load the same key file themselves on first use.
        assertEquals(signed, TimeSyncSigner.signAt("GET /a", 1000L));
        String now = TimeSyncSigner.sign("GET /a");
        assertEquals(System.currentTimeMillis(), timeOf(now), 5000);
        // Re-signing at the time a signature carries reproduces it exactly, which shows sign uses
        // the same key and adds no offset while timeOffset is 0.
        assertEquals(TimeSyncSigner.signWithAt("GET /a", Type.FILE, KEY, timeOf(now)), now);
    }

    @Test
    public void serverFarAheadSetsTheOffsetThatSignUses() throws Exception {
        body = String.valueOf(System.currentTimeMillis() + AHEAD);
        // The 5000 ms delta covers the time between writing body and the server answering.
        assertEquals(AHEAD, fetch(), 5000);
        assertEquals(System.currentTimeMillis() + AHEAD, timeOf(TimeSyncSigner.sign("m")), 5000);

        // A server within maxOffset of the local clock means no offset.
        body = String.valueOf(System.currentTimeMillis() + 60_000);
        // Compared exactly: a server only 60,000 ms ahead must leave the offset at 0.
        assertEquals(0L, fetch());
        // A local clock far ahead of the server gives a negative offset.
        body = String.valueOf(System.currentTimeMillis() - AHEAD);
        assertEquals(-AHEAD, fetch(), 5000);

        // applyOffset takes a server time directly, without HTTP, and must set timeOffset by the
        // same rules as fetchOffset.
        TimeSyncSigner.applyOffset(System.currentTimeMillis() + AHEAD);
        assertEquals(AHEAD, TimeSyncSigner.timeOffset, 5000);
        TimeSyncSigner.applyOffset(System.currentTimeMillis() - AHEAD);
        assertEquals(-AHEAD, TimeSyncSigner.timeOffset, 5000);
        TimeSyncSigner.applyOffset(System.currentTimeMillis() + 60_000);
        assertEquals(0L, TimeSyncSigner.timeOffset);
    }

    @Test
    public void badTimeFailsTheSyncAndTheNextFetchStartsAnew() throws Exception {
        body = "soon";
        Future<Long> failed = TimeSyncSigner.fetchOffset();
        try {
            failed.get(5, TimeUnit.SECONDS);
            fail("a body that is not digits gave an offset");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof NumberFormatException);
        }
        body = String.valueOf(System.currentTimeMillis() + AHEAD);
        Future<Long> next = TimeSyncSigner.fetchOffset();
        // A new future after a failure shows the failed one is not handed out again.
        assertNotSame(failed, next);
        assertEquals(AHEAD, next.get(5, TimeUnit.SECONDS), 5000);
    }
}
