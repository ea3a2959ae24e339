/*
 * Moves a primary label between screens as a Parcelable, turning type_extend into a JSON string on
 * the way out and back into an object on the way in. The nullable id is sent as a presence flag
 * followed by the value. Both directions must keep the order flag, id, type_id, typeName, extend.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.json.JsonUtil;

/**
 * A primary label of the VOD catalogue (movies, series, variety ...): a row of the PRIMARY_LABEL
 * table (greenDAO entity, see com.h3vod.data.db.Primary_labelDao) and one entry of the primary
 * labels JSON. type_id equals the android:tag of the label's tile on the VOD home screen.
 * type_extend is parcelled and stored as a JSON string.
 */
public class Primary_label implements Parcelable {
    public Long id;
    @SerializedName("type_id")
    public int type_id;
    @SerializedName("type_name")
    public String typeName;
    /**
     * Starts as an empty Type_extend, so a label built with the no-argument constructor has lists
     * to read.
     */
    @SerializedName("type_extend")
    public Type_extend type_extend = new Type_extend();

    public Primary_label() {
    }

    public Primary_label(Long id, int type_id, String typeName, Type_extend type_extend) {
        this.id = id;
        this.type_id = type_id;
        this.typeName = typeName;
        this.type_extend = type_extend;
    }

    public static final Creator<Primary_label> CREATOR = new Creator<Primary_label>() {
        @Override
        public Primary_label createFromParcel(Parcel in) {
            Long id = in.readInt() == 1 ? in.readLong() : null;
            int typeId = in.readInt();
            String typeName = in.readString();
            String extend = in.readString();
            // A null extend string, which is written for a null type_extend, comes back as an
            // empty Type_extend rather than null.
            return new Primary_label(id, typeId, typeName,
                    extend == null ? new Type_extend() : JsonUtil.GSON.fromJson(extend, Type_extend.class));
        }

        @Override
        public Primary_label[] newArray(int size) {
            return new Primary_label[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For id 5 this writes 1 and then 5L; for a null id it writes only 0, and createFromParcel
        // reads no long.
        dest.writeInt(id == null ? 0 : 1);
        if (id != null) {
            dest.writeLong(id);
        }
        dest.writeInt(type_id);
        dest.writeString(typeName);
        dest.writeString(type_extend == null ? null : JsonUtil.GSON.toJson(type_extend));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType_id() {
        return type_id;
    }

    public String getTypeName() {
        return typeName;
    }

    public Type_extend getType_extend() {
        return type_extend;
    }
}
