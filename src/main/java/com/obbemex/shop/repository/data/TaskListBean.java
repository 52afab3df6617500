/*
 * Holds a task summary read by Gson: five scalar counters and flags, plus two lists of
 * TaskItemBean read from the keys "newbies" and "dailys". The accessors only read or replace
 * fields.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 任务列表
 */
public class TaskListBean {

    private int remain_exp;
    /**
     * is_checkin is a primitive boolean, so a missing key reads as false; its getter is named
     * isIs_checkin, and because Gson matches by field name, the getter's name does not affect
     * parsing.
     */
    private boolean is_checkin;
    private int credit;
    private int remain_score;
    private int checkin_days;
    @SerializedName("newbies")
    private List<TaskItemBean> newerList;
    /**
     * The JSON key "dailys" fills dailyTaskList, whose accessors are named getDailysList and
     * setDailysList; renaming the field leaves the key unchanged, while changing the annotation
     * changes it.
     */
    @SerializedName("dailys")
    private List<TaskItemBean> dailyTaskList;

    public int getRemain_exp() {
        return remain_exp;
    }

    public void setRemain_exp(int remain_exp) {
        this.remain_exp = remain_exp;
    }

    public boolean isIs_checkin() {
        return is_checkin;
    }

    public void setIs_checkin(boolean is_checkin) {
        this.is_checkin = is_checkin;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getRemain_score() {
        return remain_score;
    }

    public void setRemain_score(int remain_score) {
        this.remain_score = remain_score;
    }

    public int getCheckin_days() {
        return checkin_days;
    }

    public void setCheckin_days(int checkin_days) {
        this.checkin_days = checkin_days;
    }

    public List<TaskItemBean> getNewerList() {
        return newerList;
    }

    public void setNewerList(List<TaskItemBean> newerList) {
        this.newerList = newerList;
    }

    /**
     * Returns null when the key was absent, not an empty list.
     */
    public List<TaskItemBean> getDailysList() {
        return dailyTaskList;
    }

    public void setDailysList(List<TaskItemBean> dailysList) {
        this.dailyTaskList = dailysList;
    }

    /**
     * One task row; count and real_count are separate ints with no rule here relating them, and
     * state is an int code left uninterpreted.
     */
    public static class TaskItemBean {

        private String user_id;
        private String name;
        private int score;
        private int exp;
        private int count;
        private int real_count;
        private int state;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getReal_count() {
            return real_count;
        }

        public void setReal_count(int real_count) {
            this.real_count = real_count;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
