package com.obbemex.shop.repository.remote.param;

/**
 * pics stays null unless setPics is called, which leaves the optional image list unset.
 */
public class FeedbackParam {
    //        description (string): 描述,
    //        pics (array, optional): 图片链接
    //        type (integer, optional): 问题类型：1 我要投诉 + 2 功能异常 + 3 体验不佳 + 4 我要建议 + 5 其他
    private String description;
    private String pics;
    private int type;

    public FeedbackParam(String description, int type) {
        this.description = description;
        this.type = type;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
