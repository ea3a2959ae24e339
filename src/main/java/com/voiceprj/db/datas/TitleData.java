/*
 * A row of TITLE_DATA that can also travel in a Parcel. id is a nullable Long that stays empty
 * until the DAO inserts the row, so the Parcel form writes a presence flag before it. Equality and
 * hash use only mid.
 */
package com.voiceprj.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the title table: a movie or channel title that voice search can find. textType is
 * "<APP>_<kind>", e.g. "VOD_movie".
 */
public class TitleData implements Parcelable {
    public Long id;
    public int mid;
    public String srcText;
    public String textType;
    public String img;

    public TitleData() {
    }

    public TitleData(Long id, int mid, String srcText, String textType, String img) {
        this.id = id;
        this.mid = mid;
        this.srcText = srcText;
        this.textType = textType;
        this.img = img;
    }

    public static final Creator<TitleData> CREATOR = new Creator<TitleData>() {
        @Override
        public TitleData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the flag, the id, mid and the three
            // strings are read in the order writeToParcel wrote them.
            return new TitleData(in.readInt() == 1 ? in.readLong() : null, in.readInt(),
                    in.readString(), in.readString(), in.readString());
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id == null ? 0 : 1);
        if (id != null) {
            dest.writeLong(id);
        }
        dest.writeInt(mid);
        dest.writeString(srcText);
        dest.writeString(textType);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMid() {
        return mid;
    }

    public String getSrcText() {
        return srcText;
    }

    public String getTextType() {
        return textType;
    }

    public String getImg() {
        return img;
    }

    @Override
    public boolean equals(Object o) {
        // Only mid is compared, so two rows for the same mid with different texts or types count
        // as equal and collapse to one in a set.
        return o instanceof TitleData && ((TitleData) o).mid == mid;
    }

    @Override
    public int hashCode() {
        return mid;
    }

    @Override
    public String toString() {
        return "TitleData{" + mid + ", " + srcText + ", " + textType + "}";
    }
}
