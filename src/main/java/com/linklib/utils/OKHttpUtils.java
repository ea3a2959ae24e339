/*
 * Runs blocking HTTP GETs on one shared OkHttpClient with a 10 s connect timeout and a 30 s read
 * timeout. A GET either returns the body as text or streams it into a file. Both calls block the
 * calling thread, so they belong off the Android main thread.
 */
package com.linklib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OKHttpUtils {
    public static OKHttpUtils instance;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static synchronized OKHttpUtils getIns() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    public void initNetTools(android.app.Application app) {
    }

    public void release() {
        instance = null;
    }

    public String getUrlStr(String url) {
        return getUrlStr(url, null);
    }

    /**
     * A synchronous GET: the body, or "" on any error.
     */
    public String getUrlStr(String url, Map<String, String> headers) {
        // A non-2xx status, a missing body and any exception, including a malformed URL, all give
        // "", so callers cannot tell an error from an empty body.
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Downloads url to file through a .tmp file; true when the file is complete.
     */
    public boolean downloadFile(String url, File file) {
        // For /data/a.mp4 the bytes go to /data/a.mp4.tmp, so the target name only appears once
        // the copy has finished.
        File tmp = new File(file.getPath() + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
             InputStream in = response.body().byteStream();
             FileOutputStream out = new FileOutputStream(tmp)) {
            if (!response.isSuccessful()) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The rename runs after the try block has closed the output, so every byte is flushed
        // before the file takes its final name; the rename's result is the return value.
        return tmp.renameTo(file);
    }
}
