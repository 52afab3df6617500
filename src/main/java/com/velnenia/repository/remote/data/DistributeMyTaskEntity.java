/*
 * Getter-only holder for two separate task lists, allTask and myTask, alongside an amount string
 * and an int flag.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class DistributeMyTaskEntity {
    /**
     * The two lists use different item types, and nothing in the class links entries of one to
     * entries of the other, even where ids match.
     */
    private List<AllTaskBean> allTask;
    private String amount;
    /**
     * An int rather than a boolean; a missing value reads as 0.
     */
    private int ifPop;
    private List<MyTaskBean> myTask;

    public List<AllTaskBean> getAllTask() {
        return allTask;
    }

    public String getAmount() {
        return amount;
    }

    public int getIfPop() {
        return ifPop;
    }

    public List<MyTaskBean> getMyTask() {
        return myTask;
    }

    public static class AllTaskBean {
        private String id;
        private int ifGet;
        private String img;

        public String getId() {
            return id;
        }

        public int getIfGet() {
            return ifGet;
        }

        public String getImg() {
            return img;
        }
    }

    public static class MyTaskBean {
        private String id;
        private int status;
        private String taskImg;
        /**
         * Raw int codes for status and type; the class defines no constants for them.
         */
        private int type;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskImg() {
            return taskImg;
        }

        public int getType() {
            return type;
        }
    }
}
