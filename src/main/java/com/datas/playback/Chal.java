/*
 * Plain holder of channel fields, read through getters.
 */
package com.datas.playback;

/**
 * A catch-up channel: its id, name and stream URL (absolute, or relative to the data host).
 */
public class Chal {
    public String channelId;
    public String name;
    public String url;

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Fields appear in id, name, url order, and a null field prints as null.
        return "Chal{" + channelId + ", " + name + ", " + url + "}";
    }
}
