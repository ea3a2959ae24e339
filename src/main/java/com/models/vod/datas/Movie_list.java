/*
 * Carries one movie as parsed JSON and between screens as a Parcelable. The parcel format is
 * positional: createFromParcel reads the eight fields in exactly the order writeToParcel writes
 * them. A field added to one method must be added to the other at the same place.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of a primary label's movie list: id, name, poster (img), play URL (absolute, or
 * relative to the data host) and info text, plus the values the kind/area/year filters match:
 * clazz ("class", one kind or several separated by commas), area and year (0 = unknown).
 */
public class Movie_list implements Parcelable {
    public int id;
    public String name;
    public String img;
    public String url;
    public String info;
    /**
     * class is a Java keyword, so the JSON key is mapped onto the field clazz.
     */
    @SerializedName("class")
    public String clazz;
    public String area;
    public int year;

    /**
     * createFromParcel starts from this no-argument constructor and then fills each field.
     */
    public Movie_list() {
    }

    public static final Creator<Movie_list> CREATOR = new Creator<Movie_list>() {
        @Override
        public Movie_list createFromParcel(Parcel in) {
            Movie_list movie = new Movie_list();
            movie.id = in.readInt();
            movie.name = in.readString();
            movie.img = in.readString();
            movie.url = in.readString();
            movie.info = in.readString();
            movie.clazz = in.readString();
            movie.area = in.readString();
            movie.year = in.readInt();
            return movie;
        }

        @Override
        public Movie_list[] newArray(int size) {
            return new Movie_list[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(info);
        dest.writeString(clazz);
        dest.writeString(area);
        dest.writeInt(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only id and name, for example Movie_list{12, Title}.
        return "Movie_list{" + id + ", " + name + "}";
    }
}
