/*
 * Forwards each request of a download to the next link in the OkHttp chain and returns its
 * response as is, so DownloadCallback receives the body as it came.
 */
package helper;

import java.io.IOException;

import home.DownloadProgressHandler;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of a download; it passes the exchange through unchanged. The progress is
 * counted and reported by DownloadCallback while it copies the body.
 */
public final class ProgressInterceptor implements Interceptor {
    public DownloadProgressHandler handler;

    /**
     * Keeps the progress handler of the download it belongs to.
     */
    public ProgressInterceptor(DownloadProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
