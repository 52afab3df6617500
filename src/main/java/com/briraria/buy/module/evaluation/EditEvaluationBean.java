/*
 * Holds the editable state of one review row: the goods it refers to, the typed text, the local
 * pictures chosen for it and, after upload, their server paths. Text and the picture list start
 * empty, while the upload list stays null until the activity stores the group upload result.
 * createSrcPathList turns the pictures into the input for that upload.
 */
package com.briraria.buy.module.evaluation;

import com.dalmemex.imagepicker.model.LocalMedia;
import org.utils.base.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EditEvaluationBean {
    private final EvaluationGoodsBean evaluationGoodsBean;
    private String content;
    /**
     * Null until set after a successful upload; the submission code checks its size before joining
     * it.
     */
    private List<String> uploadPathList;
    private List<LocalMedia> localMediaList;

    public EditEvaluationBean(EvaluationGoodsBean evaluationGoodsBean) {
        this.evaluationGoodsBean = evaluationGoodsBean;
        this.content = "";
        this.localMediaList = new ArrayList<>();
    }

    public EvaluationGoodsBean getEvaluationGoodsBean() {
        return evaluationGoodsBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getUploadPathList() {
        return uploadPathList;
    }

    public void setUploadPathList(List<String> uploadPathList) {
        this.uploadPathList = uploadPathList;
    }

    public List<LocalMedia> getLocalMediaList() {
        return localMediaList;
    }

    public void setLocalMediaList(List<LocalMedia> localMediaList) {
        this.localMediaList = localMediaList;
    }

    /**
     * Returns the local path of each picture in list order. An empty picture list yields a new
     * empty list rather than null, so each row still adds one child to the group upload.
     */
    public List<String> createSrcPathList() {
        if (CollectionUtils.listSize(localMediaList) != 0) {
            List<String> srcPathList = new ArrayList<>();
            for (LocalMedia localMedia : localMediaList) {
                srcPathList.add(localMedia.getPath());
            }
            return srcPathList;
        } else {
            return new ArrayList<>();
        }
    }
}
