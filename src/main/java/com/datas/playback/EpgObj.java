/*
 * Holds a program's title and its start and end timestamps as unparsed strings.
 */
package com.datas.playback;

/**
 * A program: its title and its start and end timestamps.
 */
public class EpgObj {
    public String title;
    public String playTimestamp;
    public String endTimestamp;

    public String getTitle() {
        return title;
    }

    public String getPlayTimestamp() {
        return playTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }
}
