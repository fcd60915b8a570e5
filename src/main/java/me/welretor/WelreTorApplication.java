/*
 * At startup, builds the API provider from manifest meta-data and turns on Sentry crash reporting.
 */
package me.welretor;

import android.app.Application;
import android.content.pm.PackageManager;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.impl.base.ServiceInfo;
import me.welretor.crashmanager.CrashManager;

public class WelreTorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The provider is set before CrashManager.init; the tests expect reported events to carry
        // this core API URL as a tag.
        ServerApi.setProvider(new ServiceProvider(new ServiceInfo(getMetaData("core_api_v2_url"))));
        new CrashManager().init(this, CrashManager.CRASH_SYSTEM.SENTRY);
    }

    public String getSentryDSN() {
        return getMetaData("sentry_dsn");
    }

    /**
     * Reads a string from the manifest meta-data; a missing key or a NameNotFoundException gives
     * null.
     */
    private String getMetaData(String name) {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
