/*
 * Pairs a goldNum String with a list of OrderEvaluateEntity items to be evaluated, exposed through
 * plain getters and setters.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

public class OrderEvaluateListEntity {

    /**
     *        "commentGoodsList": [ ], "goldNum": "string"
     */


    private String goldNum;

    /**
     * Null until set; the setter stores the caller's list reference rather than a copy.
     */
    private List<OrderEvaluateEntity> commentGoodsList;

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public List<OrderEvaluateEntity> getCommentGoodsList() {
        return commentGoodsList;
    }

    public void setCommentGoodsList(List<OrderEvaluateEntity> commentGoodsList) {
        this.commentGoodsList = commentGoodsList;
    }
}
