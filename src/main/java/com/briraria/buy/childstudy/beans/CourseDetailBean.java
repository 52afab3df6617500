/*
 * Serializable course detail holding ids, texts, price, counts and a favorite flag. favorite is
 * the only field with a setter, so it is the one value callers change after creation.
 */
package com.briraria.buy.childstudy.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */
public class CourseDetailBean implements Serializable {
    /**
     * ClassListFragment reads this from a serialized argument and sends it as course_id.
     */
    private int id;
    private String name;
    private String cover;
    private String images;
    private String detail;
    /**
     * The lowest price is kept as a string, so any formatting is up to the display code.
     */
    private String lowest_price;
    private int sale_volume;
    private int lesson_minutes;
    private int cmnt_count;
    private boolean favorite;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getImages() {
        return images;
    }

    public String getDetail() {
        return detail;
    }

    public String getLowest_price() {
        return lowest_price;
    }

    public int getSale_volume() {
        return sale_volume;
    }

    public int getLesson_minutes() {
        return lesson_minutes;
    }

    public int getCmnt_count() {
        return cmnt_count;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
