/*
 * Mutable bean with public fields and getter/setter pairs. All three values are null until set or
 * parsed. isPlay is a string, so it is compared with "1" or "0" rather than used as a boolean.
 */
package com.h3vod.data.db;

/**
 * One entry of home_play.json: the video's URL (or local path), whether it plays from the URL
 * ("1") or from a downloaded file ("0"), and the file's MD5.
 */
public class YouTubedata {
    public String url;
    public String isPlay;
    public String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
