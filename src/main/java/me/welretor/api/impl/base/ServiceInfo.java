/*
 * Holds the core API v2 base URL from manifest meta-data; it may be null.
 */
package me.welretor.api.impl.base;

public class ServiceInfo {

    private final String apiV2Url;

    public ServiceInfo(String apiV2Url) {
        this.apiV2Url = apiV2Url;
    }

    public String getApiV2Url() {
        return apiV2Url;
    }
}
