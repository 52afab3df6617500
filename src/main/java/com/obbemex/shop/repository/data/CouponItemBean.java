/*
 * Describes one coupon: its discount terms, its validity window given both as long values and as
 * text, and a selection flag. Implements Serializable, so a coupon can go through Java
 * serialization; every field is a String or a primitive, and both of those serialize. Gson fills
 * the snake_case fields from keys of the same name when CouponListBean is parsed.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields changes it and stops older serialized instances from being read back.
 */
public class CouponItemBean implements Serializable {

    private String id;
    private String name;
    private String remark;
    private int discount_type;
    /**
     * threshold and reduction are kept as Strings, not numbers, so any comparison or arithmetic on
     * them needs parsing first.
     */
    private String threshold;
    private String reduction;
    private int effect_type;
    private int effect_day;
    /**
     * The long bounds and the _str text forms below are set independently; nothing here keeps the
     * two representations consistent.
     */
    private long effect_begin_time;
    private long effect_end_time;
    private int state;
    private int trial_day;
    private String effect_begin_time_str;
    private String effect_end_time_str;
    private int is_exist;
    /**
     * isSelected is the only camelCase field. Binding by name would fill it only from a key
     * spelled isSelected, so otherwise it starts false.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getReduction() {
        return reduction;
    }

    public void setReduction(String reduction) {
        this.reduction = reduction;
    }

    public int getEffect_type() {
        return effect_type;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;
    }

    public int getEffect_day() {
        return effect_day;
    }

    public void setEffect_day(int effect_day) {
        this.effect_day = effect_day;
    }

    public long getEffect_begin_time() {
        return effect_begin_time;
    }

    public void setEffect_begin_time(long effect_begin_time) {
        this.effect_begin_time = effect_begin_time;
    }

    public long getEffect_end_time() {
        return effect_end_time;
    }

    public void setEffect_end_time(long effect_end_time) {
        this.effect_end_time = effect_end_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTrial_day() {
        return trial_day;
    }

    public void setTrial_day(int trial_day) {
        this.trial_day = trial_day;
    }

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public String getEffect_begin_time_str() {
        return effect_begin_time_str;
    }

    public void setEffect_begin_time_str(String effect_begin_time_str) {
        this.effect_begin_time_str = effect_begin_time_str;
    }

    public String getEffect_end_time_str() {
        return effect_end_time_str;
    }

    public void setEffect_end_time_str(String effect_end_time_str) {
        this.effect_end_time_str = effect_end_time_str;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The accessor pair follows the boolean is/set naming style, so the setter is setSelected
     * rather than setIsSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
