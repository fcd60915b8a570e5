/*
 * Robolectric tests for CrashManager that run a local HTTP server on the Sentry DSN's port, call
 * logException, and check the JSON event that Sentry posts. reportException owns the server's
 * lifecycle and returns exactly one event. Each test sets preferences or the provider first.
 */
package me.welretor.crashmanager;

import static java.util.concurrent.TimeUnit.SECONDS;
import static me.welretor.crashmanager.CrashManager.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;

import me.welretor.BuildConfig;
import me.welretor.WelreTorApplication;
import me.welretor.api.ServerApi;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashManagerTest {

    /**
     * Robolectric builds this from the manifest and has already run onCreate, so the provider and
     * the DSN are set.
     */
    private final WelreTorApplication app = (WelreTorApplication) RuntimeEnvironment.getApplication();

    private JSONObject reportException() throws Exception {
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Binding to the DSN's port makes Sentry's upload thread reach this server, and the queue
        // hands the body across threads.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("localhost", URI.create(app.getSentryDSN()).getPort()), 0);
        // Sentry posts to "/api" + DSN path + "/store/", so a DSN path of "/1" arrives here.
        receiver.createContext("/api/1/store/", exchange -> {
            events.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends no response body, so Sentry's read of the response ends at
            // once.
            exchange.sendResponseHeaders(200, -1);
        });
        receiver.start();
        try {
            logException(new IllegalStateException("boom"));
            // The upload runs on a background thread, so wait up to ten seconds.
            JSONObject event = new JSONObject(events.poll(10, SECONDS));
            // A second event would mean the exception was reported twice.
            assertNull(events.poll(1, SECONDS));
            return event;
        } finally {
            receiver.stop(0);
        }
    }

    @Test
    public void reportsCaughtExceptionWithTagsAndUser() throws Exception {
        // The stored user id is expected as user.id in the event.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "42").commit();
        JSONObject event = reportException();
        assertEquals(CRASH_SYSTEM.SENTRY, getCurrentCrashSystem());
        assertEquals("warning", event.getString("level"));
        assertTrue(event.getString("message").contains("boom"));
        assertEquals(BuildConfig.VERSION_NAME, event.getString("release"));
        JSONObject tags = event.getJSONObject("tags");
        assertEquals(BuildConfig.VERSION_NAME, tags.getString(BUILD_VERSION));
        assertEquals(ANDROID, tags.getString(PLATFORM));
        assertEquals(PRODUCTION, tags.getString(ENVIRONMENT));
        assertEquals(app.getPackageName(), tags.getString(BUNDLE_IDENTIFIER));
        assertEquals("http://localhost:38118/api/v2/", tags.getString(COREAPI));
        assertEquals("42", event.getJSONObject("user").getString("id"));
    }

    @Test
    public void signedOutWithoutProviderOrDsn() throws Exception {
        // Without a provider the coreapi tag should be absent, and with no stored user_id the
        // event has no user.
        ServerApi.setProvider(null);
        JSONObject event = reportException();
        assertFalse(event.has("user"));
        assertFalse(event.getJSONObject("tags").has(COREAPI));
        // The DSN is blanked after the report above, so only the new init below sees it.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("sentry_dsn", "");
        new CrashManager().init(app, CRASH_SYSTEM.SENTRY);
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("DDLog").get(0);
        assertEquals(Log.ERROR, log.type);
        assertEquals("DSN not found for Sentry Logging", log.msg);
    }
}
