/*
 * Holds feedback text, type code and picture string, set once in the constructor; FeedbackActivity
 * turns it into a request body.
 */
package com.briraria.buy.v2.model.remote.param;

/**
 * 意见反馈请求参数
 */

public class FeedbackParam {
    private String description;
    private String type;
    private String pics;

    public FeedbackParam(String description, String type, String pics) {
        this.description = description;
        this.type = type;
        this.pics = pics;
    }
}
