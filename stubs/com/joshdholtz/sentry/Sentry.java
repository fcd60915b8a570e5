// Stand-in for the Sentry client library, which no registry serves: only the members the app calls.
package com.joshdholtz.sentry;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class Sentry {

    private static String dsn;
    private static SentryEventCaptureListener captureListener;

    /**
     * Only records the DSN: this stub ignores the context and, unlike the Sentry library, installs
     * no uncaught-exception handler.
     */
    public static void init(Context context, String dsn) {
        Sentry.dsn = dsn;
    }

    public static void setCaptureListener(SentryEventCaptureListener listener) {
        captureListener = listener;
    }

    public static void captureException(Throwable t, SentryEventBuilder.SentryEventLevel level) {
        if (dsn == null) return;
        SentryEventBuilder builder = new SentryEventBuilder();
        builder.event.put("message", Log.getStackTraceString(t));
        builder.event.put("level", level.name().toLowerCase());
        if (captureListener != null) builder = captureListener.beforeCapture(builder);
        String body = new JSONObject(builder.event).toString();
        URI uri = URI.create(dsn);
        new Thread(() -> {
            try {
                URLConnection connection = new URL(uri.getScheme(), uri.getHost(),
                        uri.getPort(), "/api" + uri.getPath() + "/store/").openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("X-Sentry-Auth", "Sentry sentry_key=" + uri.getUserInfo());
                connection.getOutputStream().write(body.getBytes("UTF-8"));
                connection.getInputStream().close();
            } catch (Exception e) {
                // Unsent events are dropped.
            }
        }).start();
    }

    public interface SentryEventCaptureListener {
        SentryEventBuilder beforeCapture(SentryEventBuilder builder);
    }

    public static class SentryEventBuilder {

        final Map<String, Object> event = new HashMap<>();

        public enum SentryEventLevel {
            WARNING
        }

        public SentryEventBuilder setTags(Map<String, String> tags) { event.put("tags", tags); return this; }
        public SentryEventBuilder setRelease(String release) { event.put("release", release); return this; }
        public SentryEventBuilder setUser(Map<String, String> user) { event.put("user", user); return this; }
    }
}
