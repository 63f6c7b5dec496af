/*
 * Accessors for the app's shared components; callers cast the application context to this type to
 * reach them.
 */
package com.lge.lgworld.framework;

public interface ComponentProvider {
    RequestQueue getNetworkQueue();

    RequestQueue getRequestQueue();

    LicenseStore getLicenseStore();

    ProvisionManager getProvisionManager();

    ImageLoader getImageLoader();

    AppManager getAppManager();
}
