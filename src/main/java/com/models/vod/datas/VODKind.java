/*
 * Holds one kind of the catalogue with its paging state and travels between screens as a
 * Parcelable. Only six fields cross a parcel: kid, pid, name, hotNum, uiPageIndex and
 * uiPageTotalNum, read back in the order they are written. sort, the three cache fields and
 * totalMovieNum are left out, so a copy rebuilt from a parcel has them at 0.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of the kid/pid VOD catalogue (pid 0x7FFFFFFE is the hot list, kid 0x7FFFFFFD the search
 * tile) with the paging state VodDataManager.loadPage keeps on it: hotNum (how many movies of the
 * hot list are shown), uiPageIndex (0-based page on screen; -1 = none loaded yet) and
 * uiPageTotalNum (page count, known after the first load).
 */
public class VODKind implements Parcelable {
    public int kid;
    public int pid;
    public String name;
    public int hotNum;
    /**
     * Starts at -1 and is parcelled, so a kind with no page loaded still shows that after crossing
     * screens.
     */
    public int uiPageIndex = -1;
    public int uiPageTotalNum;
    public int sort;
    public int cachePageMod;
    public int cachePageIndex;
    public int cachePageTotalNum;
    public int totalMovieNum;

    public VODKind() {
    }

    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            VODKind kind = new VODKind();
            kind.kid = in.readInt();
            kind.pid = in.readInt();
            kind.name = in.readString();
            kind.hotNum = in.readInt();
            kind.uiPageIndex = in.readInt();
            kind.uiPageTotalNum = in.readInt();
            // For example, a kind with sort 3 and totalMovieNum 120 comes back here with both at
            // 0, since they are never read.
            return kind;
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the parcel must be written here and read in createFromParcel at the
        // same position.
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeInt(hotNum);
        dest.writeInt(uiPageIndex);
        dest.writeInt(uiPageTotalNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getKid() {
        return kid;
    }

    public int getPid() {
        return pid;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUiPageIndex(int uiPageIndex) {
        this.uiPageIndex = uiPageIndex;
    }

    public void setUiPageTotalNum(int uiPageTotalNum) {
        this.uiPageTotalNum = uiPageTotalNum;
    }

    public void setCachePageMod(int cachePageMod) {
        this.cachePageMod = cachePageMod;
    }

    public void setCachePageIndex(int cachePageIndex) {
        this.cachePageIndex = cachePageIndex;
    }

    public void setCachePageTotalNum(int cachePageTotalNum) {
        this.cachePageTotalNum = cachePageTotalNum;
    }

    public void setTotalMovieNum(int totalMovieNum) {
        this.totalMovieNum = totalMovieNum;
    }

    @Override
    public String toString() {
        // Shows only kid, pid and name, for example VODKind{5, 1, Movies}.
        return "VODKind{" + kid + ", " + pid + ", " + name + "}";
    }
}
