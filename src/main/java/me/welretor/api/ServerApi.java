/*
 * Holds one process-wide ServiceProvider; the application sets it at startup, and tests may set it
 * to null.
 */
package me.welretor.api;

import me.welretor.api.impl.ServiceProvider;

public class ServerApi {

    private static ServiceProvider provider;

    public static ServiceProvider getProvider() {
        return provider;
    }

    public static void setProvider(ServiceProvider serviceProvider) {
        provider = serviceProvider;
    }
}
