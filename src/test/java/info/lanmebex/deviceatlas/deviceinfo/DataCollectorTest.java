package info.lanmebex.deviceatlas.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // The property points DataCollector's sender at this mock server, so the test never posts
        // to a real endpoint.
        System.setProperty(DataCollector.ENDPOINT_PROPERTY, server.url("/collector/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // The property is cleared before shutdown so a later test cannot post to this server's
        // closed port.
        System.clearProperty(DataCollector.ENDPOINT_PROPERTY);
        server.shutdown();
    }

    /** Runs init and the tasks it starts; the request that reached the server, if any */
    private RecordedRequest collect(long waitMs) throws Exception {
        DataCollector.init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + waitMs;
        RecordedRequest request = null;
        // takeRequest returns null after 50 ms with nothing queued, so the loop keeps running
        // main-looper tasks until a request arrives or waitMs runs out.
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(50, TimeUnit.MILLISECONDS);
        }
        // let the sender finish and record its result
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return request;
    }

    @Test
    public void initSendsTheCollectedDeviceJson() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        RecordedRequest request = collect(10000);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("application/json", request.getHeader("Content-Type"));
        JSONObject json = new JSONObject(request.getBody().readUtf8());
        assertEquals(DataCollector.VERSION, json.getJSONObject("info").getString("version"));
        JSONObject data = json.getJSONObject("data");
        assertTrue(data.getJSONObject("build").has("fingerprint"));
        assertTrue(data.has("display"));
        assertTrue(data.has("cpu"));
    }

    @Test
    public void dataSentOnceIsNotSentAgainButAFailedSendIs() throws Exception {
        // The first collect gets the 500 and the second gets the 200.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));
        assertNotNull(collect(10000));
        // the failed send is tried again
        assertNotNull(collect(10000));
        // the same data reached the server: nothing more is sent
        assertNull(collect(1000));
        // Two requests in all: the failed send and its retry. The third collect waits only 1000 ms
        // because no request is expected.
        assertEquals(2, server.getRequestCount());
    }
}
