/*
 * Built from a YouTubedata whose url is a local file path, it queues itself on the
 * BackgroundTaskManager in its constructor, so creating it is enough to start the download.
 */
package app.download;

import android.content.Context;
import android.os.Handler;

import app.youtube.BackgroundTaskManager;

import com.h3vod.data.db.YouTubedata;
import com.linklib.utils.HostUtil;
import com.linklib.utils.OKHttpUtils;

import java.io.File;

/**
 * Fetches a home video that plays from a local file: the file of the same name on the data host
 * is written to the local path (through a .tmp file). Starts itself.
 */
public final class VideoDownloadTask implements Runnable {
    public final YouTubedata data;

    public VideoDownloadTask(YouTubedata data, Context context, Handler handler) {
        this.data = data;
        // data is set before submit because the task may start on another thread at once.
        BackgroundTaskManager.getInstance().submit(this);
    }

    @Override
    public void run() {
        File file = new File(data.getUrl());
        // Only the file name is kept from the local path. It is joined to a fixed folder on the
        // current data host, and the download is written to the local path itself.
        OKHttpUtils.getIns().downloadFile(HostUtil.Ins().getCurDataHost() + "/static/ug2ydw78/20280/" + file.getName(), file);
    }
}
