/*
 * Getter-only holder for a list of baby profiles. Each item carries the fields of a single profile
 * plus an id and an age in days.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The whole envelope {respCode, message, data} of an endpoint whose data is a list.
 */
public class BabyInfoListEntity {
    private List<ItemEntity> data;

    public List<ItemEntity> getData() {
        return data;
    }

    public static class ItemEntity {
        /**
         * Primitive int: an absent value reads as 0, which looks the same as a real age of zero
         * days.
         */
        private int ageDay;
        private String avatar;
        private String id;
        private boolean ifDefault;
        private int inoculationState;
        private String nickName;

        public int getAgeDay() {
            return ageDay;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public boolean getIfDefault() {
            return ifDefault;
        }

        public int getInoculationState() {
            return inoculationState;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
