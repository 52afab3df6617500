/*
 * Builds a display-ready comment from either of two server shapes, a comment-list item or the
 * comment embedded in goods detail, and copies the same fields from each. Both factories run the
 * SKU name through SeparatorUtils.toCommaSeparated, the avatar through ImageUrls.resolveUrl and
 * the raw comment images through ImageUrls.parseImageList. Comments from either source therefore
 * end up in the same form. Instances are filled only by these factories and are then read through
 * getters.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.domain.selection.SeparatorUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.repository.remote.data.GoodsEvaluateListEntity;

import java.util.List;

public class CommentItem {

    private String id;
    private String goodsImg;
    private String goodsName;
    private int commentStar;
    private String comments;
    private List<String> commentImages;
    private String createDate;
    private String skuInfoName;
    private String nickName;
    private String avatar;

    /**
     * Expects a non-null entity; unlike fromDetail it has no null check, so a null argument throws
     * NullPointerException at the first getter.
     */
    public static CommentItem fromEntity(GoodsEvaluateListEntity.LisEntity.ItemEntity entity) {
        CommentItem commentItem = new CommentItem();
        commentItem.id = entity.getId();
        commentItem.goodsImg = entity.getGoodsImg();
        commentItem.goodsName = entity.getGoodsName();
        commentItem.commentStar = entity.getCommentStar();
        commentItem.comments = entity.getComments();
        commentItem.createDate = entity.getCreateDate();
        commentItem.skuInfoName = SeparatorUtils.toCommaSeparated(entity.getSkuInfoName());
        commentItem.nickName = entity.getNickName();
        commentItem.avatar = ImageUrls.resolveUrl(entity.getAvatar());
        // commentImages holds the list that parseImageList returns as it is; no copy is made here.
        commentItem.commentImages = ImageUrls.parseImageList(entity.getCommentImg());
        return commentItem;
    }

    /**
     * Returns null when the goods detail carries no comment, so callers must check the result
     * before use; otherwise it fills the same fields in the same way as fromEntity.
     */
    public static CommentItem fromDetail(GoodsDetailEntity.CommentEntityBean entityBean) {
        if (entityBean == null) {
            return null;
        }
        CommentItem commentItem = new CommentItem();
        commentItem.id = entityBean.getId();
        commentItem.goodsImg = entityBean.getGoodsImg();
        commentItem.goodsName = entityBean.getGoodsName();
        commentItem.commentStar = entityBean.getCommentStar();
        commentItem.comments = entityBean.getComments();
        commentItem.createDate = entityBean.getCreateDate();
        commentItem.skuInfoName = SeparatorUtils.toCommaSeparated(entityBean.getSkuInfoName());
        commentItem.nickName = entityBean.getNickName();
        commentItem.avatar = ImageUrls.resolveUrl(entityBean.getAvatar());
        commentItem.commentImages = ImageUrls.parseImageList(entityBean.getCommentImg());
        return commentItem;
    }

    public int getCommentStar() {
        return commentStar;
    }

    public String getComments() {
        return comments;
    }

    public List<String> getCommentImages() {
        return commentImages;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSkuInfoName() {
        return skuInfoName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
