/*
 * Write-only: camelCase setters fill the snake_case fields, and nothing here reads them back.
 */
package com.briraria.buy.v2.model.remote.param;

/**
 * 发布帖子的参数，字段名与接口一致
 */
public class PublishPostBean {

    private String topic_id;
    private int is_hide;

    public void setTopicId(String topicId) {
        this.topic_id = topicId;
    }

    public void setIsHide(int isHide) {
        this.is_hide = isHide;
    }
}
