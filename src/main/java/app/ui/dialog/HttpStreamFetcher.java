/*
 * A Glide DataFetcher that loads an image as an InputStream over an HTTP call. loadData builds a
 * request from glideUrl's URL and headers plus any extra headers, creates a call through
 * callFactory and passes this object to call.n. Its c and d methods then receive either an
 * IOException or a response. d wraps a usable body in a q2.c_2 stream for onDataReady or reports
 * failure. cancel stops the current call, and cleanup closes the stream and body and drops the
 * callback.
 */
package app.ui.dialog;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

public final class HttpStreamFetcher
    implements DataFetcher<InputStream>, pa.e_2 {

    public final pa.d_2.a_2 callFactory;
    public final b2.f_2 glideUrl;
    /**
     * Extra headers, which may be null. They are added after glideUrl's own headers.
     */
    public Map<String, String> headers;

    /**
     * volatile, so cancel, which Glide may call from another thread, reads the latest call.
     */
    public volatile pa.d_2 call;
    public q2.c_2 stream;
    public pa.c0_2 responseBody;
    public DataFetcher.DataCallback<? super InputStream> callback;

    public HttpStreamFetcher(pa.d_2.a_2 callFactory, b2.f_2 glideUrl,
        Map<String, String> headers) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
        this.headers = headers;
    }

    @Override
    public final void loadData(Priority priority,
        DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            // call请求body数据的url
            pa.x_2.a_2 requestBuilder = new pa.x_2.a_2();
            requestBuilder.i(glideUrl.e());

            for (Map.Entry<String, String> headerEntry : glideUrl.d()
                .entrySet()) {
                String key = headerEntry.getKey();
                requestBuilder.a(key, headerEntry.getValue());
            }

            // A null map is skipped. Otherwise each entry goes to requestBuilder.a after
            // glideUrl's headers.
            if (headers != null) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    String key = headerEntry.getKey();
                    requestBuilder.a(key, headerEntry.getValue());
                }
            }

            pa.x_2 request = requestBuilder.b();

            // callback is stored before the call is created, so c and d can find it once the call
            // reports back.
            this.callback = callback;
            call = callFactory.b(request);
            call.n(this);
        } catch (Exception e) {
            // The load fails at once, so Glide does not wait for it.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public final void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (responseBody != null) {
            responseBody.close();
        }

        callback = null;
    }

    @Override
    public final void cancel() {
        pa.d_2 localCall = call;
        if (localCall != null) {
            localCall.cancel();
        }
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final v1.a_2 getDataSource() {
        return v1.a_2.REMOTE;
    }

    @Override
    public final void c(pa.d_2 call, final IOException e) {
        // Read once: cleanup clears it when the load is cancelled while the call is in flight.
        DataFetcher.DataCallback<? super InputStream> localCallback = callback;
        if (localCallback != null) {
            localCallback.onLoadFailed(e);
        }
    }

    @Override
    public final void d(pa.d_2 call, pa.a0_2 response) {
        // responseBody is kept in a field even on failure, so cleanup can close it.
        responseBody = response.i;
        if (response.d()) {
            long contentLength = Objects.requireNonNull(responseBody, "Argument must not be null").d();
            // The body's a() stream and its d() length go into q2.c_2, and that stream is kept in
            // a field so cleanup closes it.
            stream = new q2.c_2(responseBody.a(), contentLength);
            callback.onDataReady(stream);
        } else {
            reqHeaderString(response);
            respHeaderString(response);

            // The failure passes the response's e and f fields into g4.h_2.
            callback.onLoadFailed(new g4.h_2(response.e, response.f, null));
        }
    }

    static void reqHeaderString(pa.a0_2 response) {
        pa.r_2 reqHeaders = response.c.c;
        for (String name : reqHeaders.c()) {
            String value = (String) reqHeaders.g(name).get(0);
        }
    }

    static void respHeaderString(pa.a0_2 response) {
        pa.r_2 respHeaders = response.h;
        for (String name : respHeaders.c()) {
            String value = (String) respHeaders.g(name).get(0);
        }
    }
}
