/*
 * Pairs a goldNum String with a nested Result that wraps a list of OrderEvaluateEntity.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

public class EvaluateCenterListEntity {
    private String goldNum;
    private Result commentGoodsList;

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Getting the list takes two steps, and either the Result or its list may be null if never
     * set.
     */
    public Result getCommentGoodsList() {
        return commentGoodsList;
    }

    public void setCommentGoodsList(Result commentGoodsList) {
        this.commentGoodsList = commentGoodsList;
    }

    /**
     * Exists only to hold the results list.
     */
    public static class Result {
        private List<OrderEvaluateEntity> results;

        public List<OrderEvaluateEntity> getResults() {
            return results;
        }

        public void setResults(List<OrderEvaluateEntity> results) {
            this.results = results;
        }
    }
}
