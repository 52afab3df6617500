/*
 * Keeps text that has been typed but not yet submitted, one draft per kind. A post comment is
 * keyed by postId, a comment by postId and replyId, and a reply by postId, replyId and
 * replyUserId. Each draft sits in a SoftReference, so the garbage collector may drop it under
 * memory pressure, after which it reads as empty. A cache call with the same key overwrites the
 * text in place, and a different key replaces the draft, so only the latest target of each kind is
 * remembered. Getters return the text only for a matching key and "" otherwise, and all access
 * goes through the shared instance from get().
 */
package com.briraria.buy.module.community;

import android.text.TextUtils;

import java.lang.ref.SoftReference;

/**
 * 记住输入过而又还没有提交的内容
 */
public class EditContentMemoryCache {

    private SoftReference<PostCommentContentBean> postComment;
    private SoftReference<CommentContentBean> comment;
    private SoftReference<ReplyContentBean> reply;

    private static EditContentMemoryCache editContentMemoryCache;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EditContentMemoryCache get() {
        if (editContentMemoryCache == null) {
            editContentMemoryCache = new EditContentMemoryCache();
        }
        return editContentMemoryCache;
    }

    /**
     * Type 0 clears the post comment, 1 the comment and 2 the reply; any other value does nothing.
     * Clearing empties the reference without setting the field to null, and the cache and get
     * methods treat a null referent as no draft.
     */
    public void clear(int type) {
        if (type == 0) {
            if (postComment != null) {
                postComment.clear();
            }
        } else if (type == 1) {
            if (comment != null) {
                comment.clear();
            }
        } else if (type == 2) {
            if (reply != null) {
                reply.clear();
            }
        }
    }

    /**
     * Example: cachePostComment("7", "hi") followed by cachePostComment("7", "hello") updates the
     * same bean. A later cachePostComment("8", "x") starts a new draft, and getPostComment("7")
     * then returns "". TextUtils.equals treats two null ids as equal.
     */
    public void cachePostComment(String postId, CharSequence content) {
        if (postComment != null) {
            PostCommentContentBean bean = postComment.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId)) {
                    bean.content = content;
                } else {
                    newPostComment(postId, content);
                }
            } else {
                // The bean was collected or cleared, so a fresh one has to be created.
                newPostComment(postId, content);
            }
        } else {
            newPostComment(postId, content);
        }
    }

    private void newPostComment(String postId, CharSequence content) {
        if (postComment != null) {
            postComment.clear();
        }
        PostCommentContentBean bean = new PostCommentContentBean();
        bean.postId = postId;
        bean.content = content;
        // The new bean is reachable only through this SoftReference, so it lasts only until the
        // collector reclaims it.
        postComment = new SoftReference<>(bean);
    }

    /**
     * An in-place update needs both postId and replyId to match; any difference replaces the
     * stored comment.
     */
    public void cacheComment(String postId, String replyId, CharSequence content) {
        if (comment != null) {
            CommentContentBean bean = comment.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId) && TextUtils.equals(bean.replyId, replyId)) {
                    bean.content = content;
                } else {
                    newComment(postId, replyId, content);
                }
            } else {
                newComment(postId, replyId, content);
            }
        } else {
            newComment(postId, replyId, content);
        }
    }

    private void newComment(String postId, String replyId, CharSequence content) {
        if (comment != null) {
            comment.clear();
        }
        CommentContentBean bean = new CommentContentBean();
        bean.postId = postId;
        bean.replyId = replyId;
        bean.content = content;
        comment = new SoftReference<>(bean);
    }

    /**
     * Matches on all three ids. Changing any of them, for example replying to another user under
     * the same post, discards the earlier reply draft.
     */
    public void cacheReply(String postId, String replyId, String replyUserId, CharSequence content) {
        if (reply != null) {
            ReplyContentBean bean = reply.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId) && TextUtils.equals(bean.replyId, replyId)
                        && TextUtils.equals(bean.replyUserId, replyUserId)) {
                    bean.content = content;
                } else {
                    newReply(postId, replyId, replyUserId, content);
                }
            } else {
                newReply(postId, replyId, replyUserId, content);
            }
        } else {
            newReply(postId, replyId, replyUserId, content);
        }
    }

    private void newReply(String postId, String replyId, String replyUserId, CharSequence content) {
        if (reply != null) {
            reply.clear();
        }
        ReplyContentBean bean = new ReplyContentBean();
        bean.postId = postId;
        bean.replyId = replyId;
        bean.replyUserId = replyUserId;
        bean.content = content;
        reply = new SoftReference<>(bean);
    }

    /**
     * Returns "" rather than null when there is no draft, when the draft was collected or cleared,
     * or when it belongs to another post.
     */
    public CharSequence getPostComment(String postId) {
        if (postComment != null) {
            PostCommentContentBean bean = postComment.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId)) {
                    return bean.content;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Same lookup as getPostComment, but both postId and replyId must match.
     */
    public CharSequence getComment(String postId, String replyId) {
        if (comment != null) {
            CommentContentBean bean = comment.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId) && TextUtils.equals(bean.replyId, replyId)) {
                    return bean.content;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * All three ids must match the cached reply, the same key that cacheReply uses.
     */
    public CharSequence getReply(String postId, String replyId, String replyUserId) {
        if (reply != null) {
            ReplyContentBean bean = reply.get();
            if (bean != null) {
                if (TextUtils.equals(bean.postId, postId) && TextUtils.equals(bean.replyId, replyId)
                        && TextUtils.equals(bean.replyUserId, replyUserId)) {
                    return bean.content;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Holds a draft together with the key it belongs to. The outer class reads and writes these
     * private fields directly.
     */
    private static class PostCommentContentBean {

        private String postId;
        private CharSequence content;
    }

    private static class CommentContentBean {

        private String postId;
        private String replyId;
        private CharSequence content;
    }

    private static class ReplyContentBean {

        private String postId;
        private String replyId;
        private String replyUserId;
        private CharSequence content;
    }
}
