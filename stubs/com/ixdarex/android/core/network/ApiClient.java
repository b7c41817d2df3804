// Stand-in for the GIF API entry point (com.ixdarex.android.core.network.ApiClient) of an unserved
// GIF search library: holds the one client that mApp builds at start.
package com.ixdarex.android.core.network;

import android.content.Context;

public class ApiClient {
    private static IApiClient instance;

    public static synchronized void init(Context context, ApiService.IBuilder<IApiClient> builder) {
        instance = builder.build();
    }

    public static synchronized IApiClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ApiClient.init was not called");
        }
        return instance;
    }
}
