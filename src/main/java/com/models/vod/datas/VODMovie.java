/*
 * A Parcelable holder of one catalogue movie. writeToParcel writes mid, title and img in that
 * order, and CREATOR reads them back in the same order into an instance made with the empty
 * constructor.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of a VOD kind (the kid/pid catalogue, e.g. the hot list): id (mid), title and poster.
 */
public class VODMovie implements Parcelable {
    public int mid;
    public String title;
    public String img;

    public VODMovie() {
    }

    /**
     * Reads must keep the write order of writeToParcel. A title or img written as null comes back
     * as null.
     */
    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            VODMovie movie = new VODMovie();
            movie.mid = in.readInt();
            movie.title = in.readString();
            movie.img = in.readString();
            return movie;
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(title);
        dest.writeString(img);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        return "VODMovie{" + mid + ", " + title + "}";
    }
}
