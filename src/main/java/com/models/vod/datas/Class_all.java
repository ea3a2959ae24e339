/*
 * Same shape as Area_all: a constructor taking zh, en, tw in that order, public fields, and a
 * getter for zh only.
 */
package com.models.vod.datas;

/**
 * One kind (class) of a primary label, e.g. "Action", as the label's type_extend.class_all lists
 * it: the name in three languages. Only zh is shown and sent as the kind filter.
 */
public class Class_all {
    public String zh;
    public String en;
    public String tw;

    public Class_all(String zh, String en, String tw) {
        this.zh = zh;
        this.en = en;
        this.tw = tw;
    }

    public String getZh() {
        return zh;
    }
}
