// Stand-in for the KCP proxy library, which is not served.
package com.example.MkcpPlayer.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the request headers; each addHeaders merges into them. */
public final class HeadersInterceptor {
    public final Map<String, String> headers = Collections.synchronizedMap(new LinkedHashMap<>());

    public void addHeaders(Map<String, String> newHeaders) {
        if (newHeaders != null) {
            headers.putAll(newHeaders);
        }
    }
}
