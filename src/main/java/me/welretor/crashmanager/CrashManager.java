/*
 * Sends exceptions to Sentry at warning level and tags each report with details about the build
 * and the device. init stores the chosen system in a static field, and the static logException
 * reads that same field, so the last init call decides the path for every caller. Setting up
 * Sentry reads the DSN from the application. When the DSN is non-empty, Sentry is initialized and
 * a capture listener is registered. The listener adds version, device, OS, environment and package
 * tags, the API URL when one is available, and the user id when a user is logged in.
 */
package me.welretor.crashmanager;

import android.content.Context;
import android.os.Build;

import com.joshdholtz.sentry.Sentry;
import com.mastertechsoftware.tasker.DefaultTask;
import com.mastertechsoftware.tasker.Tasker;

import java.util.HashMap;
import java.util.Map;

import me.welretor.BuildConfig;
import me.welretor.WelreTorApplication;
import me.welretor.StateManager;
import me.welretor.api.ServerApi;
import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.util.DDLog;

import org.apache.commons.lang3.StringUtils;

public class CrashManager {

    public static final String COREAPI = "CoreAPI";
    public static final String BUILD_VERSION = "Build-Version";
    public static final String DEVICE_MODEL = "Device-model";
    public static final String OS_VERSION = "OS-version";
    public static final String ENVIRONMENT = "Environment";
    public static final String ANDROID = "Android";
    public static final String DEBUG = "Debug";
    public static final String PRODUCTION = "Production";
    public static final String PLATFORM = "Platform";
    public static final String BUNDLE_IDENTIFIER = "BundleIdentifier";

    /**
     * The field is static and defaults to SENTRY, so logException takes the Sentry path even
     * before init runs; Sentry has a DSN only if setupSentry succeeded.
     */
    private static CRASH_SYSTEM currentCrashSystem = CRASH_SYSTEM.SENTRY;
    public static CRASH_SYSTEM getCurrentCrashSystem() {
        return currentCrashSystem;
    }

    public enum CRASH_SYSTEM {
        SENTRY
    }

    /**
     * This instance method writes the static field, so it changes the crash system for every later
     * logException call.
     */
    public void init(Context context, CRASH_SYSTEM crashSystem)
    {
        currentCrashSystem = crashSystem;
        switch(currentCrashSystem)
        {
            case SENTRY:
                setupSentry(context);
                break;
        }
    }

    public static void logException(Throwable exception)
    {
        switch(currentCrashSystem) {
            case SENTRY:
                try {
                    // Any Exception thrown while capturing is swallowed, so a reporting failure
                    // never reaches the caller of logException.
                    Sentry.captureException(exception, Sentry.SentryEventBuilder.SentryEventLevel.WARNING);
                } catch (Exception ex) {
                    //No need to display any error report message.
                }
                break;
        }
    }

    //Setup Sentry
    private void setupSentry(final Context context)
    {
        Tasker.create().addTask(new DefaultTask() {
            @Override
            public Object run() {
                String DSN;
                // The context may be the application itself or any other context; otherwise its
                // application context must be a WelreTorApplication or the cast throws
                // ClassCastException.
                if (context instanceof WelreTorApplication)
                    DSN = ((WelreTorApplication)context).getSentryDSN();
                else
                    DSN = ((WelreTorApplication)context.getApplicationContext()).getSentryDSN();

                // A null or empty DSN leaves Sentry uninitialized, and nothing is reported apart
                // from the error log below.
                if (StringUtils.isNotEmpty(DSN)) {
                    Sentry.init(context, DSN);
                    // The listener runs once for each captured event, so the CoreAPI tag and the
                    // user id reflect state at capture time rather than at setup.
                    Sentry.setCaptureListener(new Sentry.SentryEventCaptureListener() {
                        @Override
                        public Sentry.SentryEventBuilder beforeCapture(Sentry.SentryEventBuilder builder) {

                            //Setting tags
                            Map<String, String> tags = new HashMap<>();
                            tags.put(BUILD_VERSION, BuildConfig.VERSION_NAME);
                            tags.put(DEVICE_MODEL, Build.MODEL);
                            tags.put(OS_VERSION, Build.VERSION.RELEASE);
                            tags.put(PLATFORM, ANDROID);
                            // For example, BuildConfig.DEBUG is false in this build, so this tag
                            // is "Production".
                            tags.put(ENVIRONMENT, BuildConfig.DEBUG ? DEBUG : PRODUCTION);
                            tags.put(BUNDLE_IDENTIFIER, context.getPackageName());

                            //Setting CoreAPI
                            ServiceProvider serviceProvider = ServerApi.getProvider();
                            // The CoreAPI tag is added only when both the provider and its service
                            // info are non-null; otherwise the tag is left out.
                            if (serviceProvider != null) {
                                ServiceInfo infoObj = serviceProvider.getServiceInfo();
                                if (infoObj != null) {
                                    tags.put(COREAPI, infoObj.getApiV2Url());
                                }
                            }

                            builder.setTags(tags);
                            builder.setRelease(BuildConfig.VERSION_NAME);

                            //Setting user information
                            if (StateManager.isLoggedIn(context)) {
                                Map<String, String> userMap = new HashMap<>();
                                userMap.put("id", StateManager.getUserId(context));

                                builder.setUser(userMap);
                            }

                            return builder;
                        }
                    });
                }
                else
                {
                    DDLog.e("DSN not found for Sentry Logging");
                }

                // The task's result is not used, so the task returns null.
                return null;
            }
        }).run();
    }
}
