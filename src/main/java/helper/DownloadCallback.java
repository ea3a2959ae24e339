/*
 * Acts as the OkHttp callback of a download. It copies the body to disk in 8 KB chunks, turns the
 * byte count into a percent and posts every change, plus the final result, as a Message to one
 * handler. Any error after the response arrives ends in the same fail message as a network
 * failure, so the handler sees exactly one outcome.
 */
package helper;

import android.os.Handler;

import com.linklib.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import home.DownloadProgressHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes a download to dirPath/(last path segment of the URL) and reports to the
 * DownloadProgressHandler: MSG_PROGRESS with the percent (0-100) as arg1 whenever it changes, then
 * MSG_DONE with the file path as obj, or MSG_FAIL with "fail" as obj (the partial file is deleted).
 */
public final class DownloadCallback implements Callback {
    private static final String TAG = "DownloadCallback";

    public DownloadProgressHandler handler;
    public String dirPath;

    public DownloadCallback(DownloadProgressHandler handler, String dirPath) {
        this.handler = handler;
        this.dirPath = dirPath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Reached when the request fails before any response, such as on a connection error or a
        // cancel.
        MLog.d(TAG, "download failed: " + e);
        sendFail();
    }

    @Override
    public void onResponse(Call call, Response response) {
        File file = null;
        // Try-with-resources closes the response, and with it the body and connection, on every
        // path, including the early return.
        try (Response res = response) {
            ResponseBody body = res.body();
            if (!res.isSuccessful() || body == null) {
                MLog.d(TAG, "download refused: " + res.code());
                sendFail();
                return;
            }

            File dir = new File(dirPath);
            // A failure to create the folder is thrown so that the catch below reports it; file is
            // still null then, so nothing is deleted.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            file = new File(dir, fileName(call));
            // contentLength is -1 when the size is unknown; the total > 0 check then skips
            // progress updates, and only the final 100 is sent.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // The product is computed in long, so it cannot overflow for big files;
                        // e.g. 8192 of 200000 bytes gives 819200 / 200000 = 4.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendProgress(percent);
                        }
                    }
                }
            }
            // Ensures the handler always sees 100 before MSG_DONE, even when the size was unknown.
            if (lastPercent != 100) {
                sendProgress(100);
            }
            send(DownloadProgressHandler.MSG_DONE, 0, file.getAbsolutePath());
        } catch (Exception e) {
            MLog.d(TAG, "download failed: " + e);
            // Deletes the partly written file so that a failed download leaves nothing behind at
            // the target path.
            if (file != null) {
                file.delete();
            }
            sendFail();
        }
    }

    /**
     * The last non-empty path segment of the request URL ("download" when there is none).
     */
    public static String fileName(Call call) {
        // OkHttp gives a trailing slash as an empty last segment: "/a/b/" yields [a, b, ""] and so
        // "b", while "/" yields [""] and so "download".
        List<String> segments = call.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            String s = segments.get(i);
            if (!s.isEmpty()) {
                return s;
            }
        }
        return "download";
    }

    private void sendProgress(int percent) {
        send(DownloadProgressHandler.MSG_PROGRESS, percent, null);
    }

    private void sendFail() {
        send(DownloadProgressHandler.MSG_FAIL, 0, "fail");
    }

    private void send(int what, int arg1, Object obj) {
        // The field is read once into a local, so the null check and the send use the same handler
        // even if the field changes in between.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, arg1, 0, obj));
        }
    }
}
