/*
 * Carries the ServiceInfo built at startup and adds nothing beyond returning it.
 */
package me.welretor.api.impl;

import me.welretor.api.impl.base.ServiceInfo;

public class ServiceProvider {

    private final ServiceInfo serviceInfo;

    public ServiceProvider(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }
}
