/*
 * Holds one shared OkHttpClient with a 15-second connect timeout and a 30-second read timeout;
 * clients derived with newBuilder keep these unless they override them.
 */
package helper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the home downloads derive their clients from (newBuilder shares its pools).
 */
public final class HttpClientHolder {
    public static final OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build();

    private HttpClientHolder() {
    }
}
