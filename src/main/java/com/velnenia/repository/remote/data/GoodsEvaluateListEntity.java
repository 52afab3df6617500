/*
 * Getter-only holder for goods reviews in two layers. The top level holds two counts and a
 * LisEntity wrapper, and inside that wrapper is the list of review items.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class GoodsEvaluateListEntity {
    /**
     * Both counts are separate from the list's size; nothing here keeps them in step, and each
     * reads 0 when absent.
     */
    private int commentCount;
    /**
     * A wrapper object, not a list: reaching the items takes getCommentList().getResults(), and
     * either step can return null.
     */
    private LisEntity commentList;
    private int coumentImgCount;

    public int getCommentCount() {
        return commentCount;
    }

    public LisEntity getCommentList() {
        return commentList;
    }

    public int getCoumentImgCount() {
        return coumentImgCount;
    }

    public static class LisEntity {
        private List<LisEntity.ItemEntity> results;

        public List<LisEntity.ItemEntity> getResults() {
            return results;
        }

        public static class ItemEntity {
            private String avatar;
            /**
             * A single String rather than a list; the class does no splitting or parsing of it.
             */
            private String commentImg;
            /**
             * A primitive int; an absent rating reads as 0.
             */
            private int commentStar;
            private String comments;
            private String createDate;
            private String goodsImg;
            private String goodsName;
            private String id;
            private String nickName;
            private String skuInfoName;

            public String getAvatar() {
                return avatar;
            }

            public String getCommentImg() {
                return commentImg;
            }

            public int getCommentStar() {
                return commentStar;
            }

            public String getComments() {
                return comments;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSkuInfoName() {
                return skuInfoName;
            }
        }
    }
}
