/*
 * Wraps one page of comments: the server's total comment count and image-comment count, plus the
 * page's entries converted one by one with CommentItem.fromEntity.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.remote.data.GoodsEvaluateListEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentPage {

    private List<CommentItem> items;
    private int commentCount;
    private int commentImgCount;

    public static CommentPage from(GoodsEvaluateListEntity entity) {
        CommentPage commentPage = new CommentPage();
        commentPage.commentCount = entity.getCommentCount();
        commentPage.commentImgCount = entity.getCoumentImgCount();
        // items starts empty, so a response with no commentList still gives an empty list rather
        // than null.
        commentPage.items = new ArrayList<>();
        GoodsEvaluateListEntity.LisEntity commentList = entity.getCommentList();
        if (commentList != null) {
            // Server order is kept, and each result becomes exactly one CommentItem.
            for (GoodsEvaluateListEntity.LisEntity.ItemEntity item : commentList.getResults()) {
                commentPage.items.add(CommentItem.fromEntity(item));
            }
        }
        return commentPage;
    }

    public List<CommentItem> getItems() {
        return items;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentImgCount() {
        return commentImgCount;
    }
}
