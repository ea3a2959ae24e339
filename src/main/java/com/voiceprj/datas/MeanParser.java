/*
 * Carries one voice result between components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same eleven fields in the same order, with the enum sent as its
 * ordinal. Callers read the result through the getters; toString shows only the meaning, the app,
 * the query and the paging.
 */
package com.voiceprj.datas;

import android.os.Parcel;
import android.os.Parcelable;

import voice.MeanType;

/**
 * What VoiceHelper made of recognized speech: its meaning, the app to jump to, or the title
 * query with its paging.
 */
public class MeanParser implements Parcelable {
    /**
     * Stays MEAN_UNKNOWN unless a constructor sets it. writeToParcel needs it non-null because it
     * calls ordinal().
     */
    public MeanType meanType = MeanType.MEAN_UNKNOWN;
    public String jumpAppName;
    public String jumpAppPck;
    public String title;
    public String titleTextTypeName;
    public String queryDBCon;
    public int pageIndex;
    public int pageNum;
    public int dbLimit;
    public int itemIndex;
    public long timestamp;

    /**
     * The other fields start as null or zero; setters fill in whatever applies to the meaning.
     */
    public MeanParser(MeanType meanType) {
        this.meanType = meanType;
    }

    public MeanParser(Parcel in) {
        // The ordinal is mapped back through values(), so both sides must use the same MeanType
        // order. An ordinal outside that range throws.
        meanType = MeanType.values()[in.readInt()];
        jumpAppName = in.readString();
        jumpAppPck = in.readString();
        title = in.readString();
        titleTextTypeName = in.readString();
        queryDBCon = in.readString();
        pageIndex = in.readInt();
        pageNum = in.readInt();
        dbLimit = in.readInt();
        itemIndex = in.readInt();
        timestamp = in.readLong();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, so the read order lives in one place.
     */
    public static final Creator<MeanParser> CREATOR = new Creator<MeanParser>() {
        @Override
        public MeanParser createFromParcel(Parcel in) {
            return new MeanParser(in);
        }

        @Override
        public MeanParser[] newArray(int size) {
            return new MeanParser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field; a new field goes at the same
        // spot in both.
        dest.writeInt(meanType.ordinal());
        dest.writeString(jumpAppName);
        dest.writeString(jumpAppPck);
        dest.writeString(title);
        dest.writeString(titleTextTypeName);
        dest.writeString(queryDBCon);
        dest.writeInt(pageIndex);
        dest.writeInt(pageNum);
        dest.writeInt(dbLimit);
        dest.writeInt(itemIndex);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MeanType getMeanType() {
        return meanType;
    }

    public String getJumpAppName() {
        return jumpAppName;
    }

    public void setJumpAppName(String jumpAppName) {
        this.jumpAppName = jumpAppName;
    }

    public String getJumpAppPck() {
        return jumpAppPck;
    }

    public void setJumpAppPck(String jumpAppPck) {
        this.jumpAppPck = jumpAppPck;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextTypeName(String titleTextTypeName) {
        this.titleTextTypeName = titleTextTypeName;
    }

    public String getQueryDBCon() {
        return queryDBCon;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getDbLimit() {
        return dbLimit;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // title, titleTextTypeName, dbLimit, itemIndex and timestamp are not printed.
        return "MeanParser{" + meanType + ", app=" + jumpAppName + ", query=" + queryDBCon
                + ", page=" + pageIndex + "/" + pageNum + "}";
    }
}
