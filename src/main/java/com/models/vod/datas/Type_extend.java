/*
 * Both lists start empty, so a fresh instance always has lists to iterate. The getters hand out
 * the live lists, so changes made through them alter this object.
 */
package com.models.vod.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * The type_extend object of a primary label: the kinds and the areas its movies are filtered by.
 * Stored in the label table as a JSON string.
 */
public class Type_extend {
    public List<Class_all> class_all = new ArrayList<>();
    public List<Area_all> area_all = new ArrayList<>();

    public List<Class_all> getClass_all() {
        return class_all;
    }

    public List<Area_all> getArea_all() {
        return area_all;
    }
}
