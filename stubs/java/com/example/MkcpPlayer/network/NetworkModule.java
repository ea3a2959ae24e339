// Stand-in for the KCP proxy library, which is not served.
package com.example.MkcpPlayer.network;

public final class NetworkModule {
    public static final NetworkModule INSTANCE = new NetworkModule();

    private final HeadersInterceptor headersInterceptor = new HeadersInterceptor();

    private NetworkModule() {
    }

    public HeadersInterceptor getHeadersInterceptor() {
        return headersInterceptor;
    }
}
