/*
 * Value holder whose three-argument constructor takes the names in zh, en, tw order; only zh has a
 * getter, and there is no no-argument constructor.
 */
package com.models.vod.datas;

/**
 * One area of a primary label, e.g. "USA", as the label's type_extend.area_all lists it: the name
 * in three languages. Only zh is shown and sent as the area filter.
 */
public class Area_all {
    public String zh;
    public String en;
    public String tw;

    public Area_all(String zh, String en, String tw) {
        this.zh = zh;
        this.en = en;
        this.tw = tw;
    }

    public String getZh() {
        return zh;
    }
}
