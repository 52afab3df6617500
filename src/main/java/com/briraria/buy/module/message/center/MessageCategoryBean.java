/*
 * Plain mutable model for one message-center row, filled through setters and read by whatever
 * draws the row. No field is checked, and each starts at Java's default of zero, null or false.
 */
package com.briraria.buy.module.message.center;

import android.support.annotation.DrawableRes;

/**
 * One row of the message center: a message category with its newest message.
 */
public class MessageCategoryBean {
    private int category;
    private String categoryName;
    /**
     * Holds a drawable resource id rather than image data; it stays 0 until a setter supplies one.
     */
    @DrawableRes
    private int categoryPictureSrc;
    private String message;
    private String time;
    /**
     * Starts false until setHasNew marks the category as having something new.
     */
    private boolean hasNew;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryPictureSrc() {
        return categoryPictureSrc;
    }

    public void setCategoryPictureSrc(int categoryPictureSrc) {
        this.categoryPictureSrc = categoryPictureSrc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
