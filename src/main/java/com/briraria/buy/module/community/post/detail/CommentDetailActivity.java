/*
 * Shows one comment with its paged replies, lets a signed-in user reply to the comment or to a
 * reply and delete their own replies, and returns the updated replies and count to the caller. The
 * comment comes in as the "comment" intent extra. A refresh loads page 1 into
 * CommentDetailListAdapter, and load-more requests later pages. Every request is registered in one
 * CombineDisposable under a key ("list", "delete", "comment", "insertList"), and onDestroy
 * disposes that container. After a reply is posted, the header count goes up, and when no pages
 * remain the last page is fetched again so the new reply shows.
 */
package com.briraria.buy.module.community.post.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.obbemex.shop.repository.data.ReplyListBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.community.EditContentMemoryCache;
import com.briraria.buy.module.community.post.EditCommentDialog;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.TipToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.dalmemex.flight.Flight;

/**
 * Also acts as the reply cell's click listener: a tap opens a reply dialog, and a long press
 * offers to delete the user's own reply.
 */
public class CommentDetailActivity
        extends BaseV2Activity
        implements ReplyListCell.OnReplyItemClickListener {

    /**
     * Tracks in-flight requests by string key so one key can be checked or disposed on its own,
     * and all of them in onDestroy.
     */
    private CombineDisposable combineDisposable;
    /**
     * The same object is handed to the adapter's header cell, which changes its reply count in
     * place, so getReply_num here follows posts and deletes.
     */
    private CommentDetailBean commentDetailBean;
    /**
     * Created in onViewCreated; listener setup and every callback below dereference it.
     */
    private CommentDetailListAdapter mAdapter;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Every request and dialog reads the id, post id or user name from this bean, so the
        // caller has to supply the "comment" extra.
        commentDetailBean = (CommentDetailBean) getIntent().getSerializableExtra("comment");
        combineDisposable = new CombineDisposable();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The bottom action bar stays hidden until a refresh succeeds and is hidden again when one
        // fails.
        containerBottom.setVisibility(View.GONE);
        mAdapter = new CommentDetailListAdapter(this);
        // Both listener setters dereference mAdapter, so they have to run after it is created.
        setOnRefreshListener();
        setOnLoadMoreListener();
        mAdapter.setOnClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        setOnCommentClickListener();
        setOnJumpCommentClickListener();
        // Requests a refresh; the reply list is fetched only through the refresh and load-more
        // listeners and after a posted reply.
        mRefreshLayout.notifyRefresh();
    }


    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always asks for page 1 with 10 items; the adapter's page arithmetic in
                // getLoadLastPage and updateLastPage also assumes 10 per page.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getReplyList(ServerField.getAuthorizationHeader(), commentDetailBean.getId(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<ReplyListBean>() {
                            @Override
                            public void onStart(Disposable disposable) {
                                // Refresh and load-more register under the same "list" key.
                                combineDisposable.addDisposable("list", disposable);
                            }

                            @Override
                            public void onSuccess(ReplyListBean replyListBean) {
                                // updateSource resets paging and stores the list bean, which makes
                                // isLoadSuccess true so onBackPressed starts returning a result.
                                mAdapter.updateSource(commentDetailBean, replyListBean);
                                mRefreshLayout.notifyRefreshComplete();
                                containerBottom.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                containerBottom.setVisibility(View.GONE);
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from the adapter's own paging state, which updateSource
                // reset when the refresh succeeded.
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getReplyList(ServerField.getAuthorizationHeader(), commentDetailBean.getId(),
                                mAdapter.getPage(), 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<ReplyListBean>() {
                            @Override
                            public void onStart(Disposable disposable) {
                                combineDisposable.addDisposable("list", disposable);
                            }

                            @Override
                            public void onSuccess(ReplyListBean replyListBean) {
                                // Appends the page to the reply cell instead of replacing it.
                                mAdapter.updateMore(replyListBean);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }
                        });
            }
        });
    }

    private void setOnJumpCommentClickListener() {
        findViewById(R.id.action_comment)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 is the comment header, since the header cell is added to the
                        // adapter before the reply cell.
                        mRecyclerView.scrollToPosition(0);
                    }
                });
    }

    private void setOnCommentClickListener() {
        findViewById(R.id.action_new_comment)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users are sent to the "/passport/login" route instead of
                        // getting the dialog.
                        if (UserCenter.isLogin()) {
                            new DialogFactory.CommonBuilder(CommentDetailActivity.this)
                                    .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                                        @Override
                                        public void accept(DialogFactory.CommonBuilder t) {
                                            Bundle args = new Bundle();
                                            // Type 1 with replyId set to this comment's id makes
                                            // the reply hang under this comment; no replyUserId is
                                            // given, so the reply is addressed to the comment
                                            // itself.
                                            args.putInt("type", 1);
                                            args.putString("replyId", commentDetailBean.getId());
                                            args.putString("replyName", commentDetailBean.getUser_name());
                                            args.putString("postId", commentDetailBean.getPostId());
                                            t.setArguments(args);

                                            EditCommentDialog editCommentDialog = new EditCommentDialog();
                                            editCommentDialog.setOnCommitClickListener(new EditCommentDialog.OnCommitClickListener() {
                                                @Override
                                                public void onCommitClick(DialogInterface dialog, int type, String content, String replyId, String replyUserId, List<String> pictures) {
                                                    // Posting happens here rather than in the dialog;
                                                    // the dialog is dismissed right away without waiting
                                                    // for the request result.
                                                    observeCommitComment(type, content, replyId, replyUserId);
                                                    dialog.dismiss();
                                                }
                                            });
                                            t.target(editCommentDialog);
                                        }
                                    }).show();
                        } else {
                            Flight.with(CommentDetailActivity.this)
                                    .path("/passport/login")
                                    .out();
                        }
                    }
                });
    }

    @Override
    public void onReplyItem(final int position) {
        if (UserCenter.isLogin()) {
            new DialogFactory.CommonBuilder(CommentDetailActivity.this)
                    .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                        @Override
                        public void accept(DialogFactory.CommonBuilder t) {
                            // The reply is looked up when the dialog content is built, using the
                            // position captured at tap time.
                            ReplyItemBean replyItemBean = mAdapter.getReplyItem(position);

                            Bundle args = new Bundle();
                            args.putInt("type", 1);
                            // replyId stays the parent comment's id even when answering a reply;
                            // the reply's author is carried in replyName and replyUserId instead.
                            args.putString("replyId", commentDetailBean.getId());
                            args.putString("replyName", replyItemBean.getUser_name());
                            args.putString("replyUserId", replyItemBean.getUser_id());
                            args.putString("postId", commentDetailBean.getPostId());
                            t.setArguments(args);

                            EditCommentDialog editCommentDialog = new EditCommentDialog();
                            editCommentDialog.setOnCommitClickListener(new EditCommentDialog.OnCommitClickListener() {
                                @Override
                                public void onCommitClick(DialogInterface dialog, int type, String content, String replyId, String replyUserId, List<String> pictures) {
                                    observeCommitComment(type, content, replyId, replyUserId);
                                    dialog.dismiss();
                                }
                            });
                            t.target(editCommentDialog);
                        }
                    }).show();
        } else {
            Flight.with(CommentDetailActivity.this)
                    .path("/passport/login")
                    .out();
        }

    }

    @Override
    public void onLongItemClick(final int position) {
        // Signed-out users, and replies written by someone else, get no prompt at all.
        if (UserCenter.isLogin()) {
            final ReplyItemBean itemBean = mAdapter.getReplyItem(position);
            if (UserCenter.isMine(itemBean.getUser_id())) {
                new DialogFactory.AlertBuilder(this)
                        .setMessage(R.string.tip_question_delete_reply)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // A delete request is sent only when isDisposable reports true for
                                // "delete", the key the delete request registers under in onStart.
                                if (combineDisposable.isDisposable("delete")) {
                                    HttpHandler.create(RemoteCommunityRepository.class)
                                            .deleteCommentOrReply(ServerField.getAuthorizationHeader(),
                                                    itemBean.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ServerTaskObserver<String>() {
                                                @Override
                                                public void onStart(Disposable disposable) {
                                                    combineDisposable.addDisposable("delete", disposable);
                                                }

                                                @Override
                                                public void onSuccess(String s) {
                                                    GlobalToast.show(R.string.msg_success_delete);
                                                    // The header count is lowered first, then the row at
                                                    // the position captured on the long press is
                                                    // removed.
                                                    mAdapter.subReplyNumber();
                                                    mAdapter.removeReplyItem(position);
                                                }

                                                @Override
                                                public void onFailure(FailureBean failureBean) {
                                                    GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                                }
                                            });
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }

    }

    /**
     * Sends the new comment or reply for this post, shows the outcome, then keeps the header count
     * and list in step without a full refresh.
     */
    private void observeCommitComment(final int type, final String content, String replyId, String replyUserId) {

        HttpHandler.create(RemoteCommunityRepository.class)
                .commentPostV3(ServerField.getAuthorizationHeader(),
                        commentDetailBean.getPostId(),
                        type,
                        replyId,
                        content,
                        replyUserId,
                        null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TipBean>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        combineDisposable.addDisposable("comment", disposable);
                    }

                    @Override
                    public void onSuccess(TipBean tipBean) {
                        // A null tip means an ordinary success, so the stored draft is cleared and
                        // the standard message is shown; otherwise the server's tip message is
                        // shown instead.
                        if (tipBean.isNull()) {
                            if (type == 0) {
                                // Type 0, a comment, clears draft slot 1; type 1, a reply, clears
                                // slot 2.
                                EditContentMemoryCache.get().clear(1);
                                GlobalToast.show(R.string.msg_success_comment);
                            } else if (type == 1) {
                                EditContentMemoryCache.get().clear(2);
                                GlobalToast.show(R.string.msg_success_reply);
                            }
                        } else {
                            TipToast.show(CommentDetailActivity.this, tipBean.getMessage());
                        }

                        // Runs whether or not a tip was returned; when more pages remain, only the
                        // count changes here.
                        mAdapter.addReplyNumber();
                        if (!mAdapter.hasMore()) {
                            // Any earlier last-page request still registered under "insertList" is
                            // disposed before a new one starts.
                            combineDisposable.dispose("insertList");
                            // Example: with 23 replies loaded, getLoadLastPage gives 23 / 10 + 1 =
                            // 3, so page 3 is fetched; with none loaded it gives 1, which is what
                            // this branch requests.
                            if (mAdapter.getLoadLastPage() == 1){
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .getReplyList(ServerField.getAuthorizationHeader(), commentDetailBean.getId(), 1, 10)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<ReplyListBean>() {
                                            @Override
                                            public void onStart(Disposable disposable) {
                                                combineDisposable.addDisposable("insertList", disposable);
                                            }

                                            @Override
                                            public void onSuccess(ReplyListBean replyListBean) {
                                                // updateLastPage drops the partial last page already
                                                // shown and inserts the fetched page, which includes
                                                // the new reply.
                                                mAdapter.updateLastPage(replyListBean);
                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                            }
                                        });
                            }else{
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .getReplyList(ServerField.getAuthorizationHeader(), commentDetailBean.getId(), mAdapter.getLoadLastPage(), 10)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<ReplyListBean>() {
                                            @Override
                                            public void onStart(Disposable disposable) {
                                                combineDisposable.addDisposable("insertList", disposable);
                                            }

                                            @Override
                                            public void onSuccess(ReplyListBean replyListBean) {
                                                mAdapter.updateLastPage(replyListBean);
                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                                            }
                                        });
                            }
                        }
                    }



                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Nothing is returned until a refresh has succeeded at least once, because the reply list
        // and count would not exist yet.
        if (mAdapter.isLoadSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("id", commentDetailBean.getId());
            intent.putExtra("replyList", (Serializable) mAdapter.getDefaultList());
            intent.putExtra("replyNumber", mAdapter.getReplyNumber());
            // Result code 200 carries the comment id, the reply list and the current reply count
            // so the calling screen can update that comment.
            setResult(200, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposes every request still registered under any key, so no callback touches this
        // activity's views afterwards.
        DisposableUtils.dispose(combineDisposable);
    }


    /**
     * View fields are assigned in bindView and stay null until it has run.
     */
    private FreeToolbar mToolbar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View containerBottom;

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        containerBottom = findViewById(R.id.container_bottom);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_comment_detail;
    }
}
