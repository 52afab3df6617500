/*
 * Shows one community post with its paged comments, and lets the user like, favourite, share,
 * comment on, reply to, report or delete it. The post id comes from the launching intent. A
 * refresh fetches the post and the first comment page together and hands both to
 * PostDetailAdapter, while load more appends later pages. The loaded PostDetailBean is shared
 * state that every action reads, so the bottom bar and the more button stay hidden until a load
 * succeeds. List loads keep one disposable field and user actions another, and both are disposed
 * when the activity is destroyed.
 */
package com.briraria.buy.v2.module.community.post;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.model.remote.CommunityService;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.obbemex.shop.repository.data.PostCommentListBean;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.FreeToolbar;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.RefreshLayout;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;
import com.briraria.buy.v2.view.dialog.ShareDialog;
import com.briraria.buy.v2.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

/**
 * Also serves as the adapter's click listener, so favourite clicks on the post and reply clicks on
 * comments come back here.
 */
public class PostDetailActivity extends BaseV2Activity implements PostDetailAdapter.OnItemClickListener {


    private RefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private FreeToolbar mToolbar;

    /**
     * Bottom bar, also used as the anchor view when the comment window is shown.
     */
    private ViewGroup containerBottom;

    /**
     * Post id from the intent extra "id". It is null when the extra is absent, and it is passed
     * unchanged to the detail and comment list requests.
     */
    private String id;
    private PostDetailAdapter mAdapter;
    private EditCommentWindow mEditWindow;
    /**
     * Subscription of the latest refresh or load-more request. Each new one overwrites it, and it
     * is only disposed in onDestroy.
     */
    private Disposable mDisposable;
    private View actionMore;
    /**
     * Post from the latest successful refresh. It stays null until then, and every action reads
     * its id and its praise and collect flags from it.
     */
    private PostDetailBean postDetailBean;
    /**
     * Subscription of the latest user action request. Each new action disposes the previous one
     * before storing its own, so at most one action request is live.
     */
    private Disposable actionDisposable;
    private View actionGood;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Read before the views are created, so the id is ready for the first refresh started in
        // onViewCreated.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_post_detail;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Kept hidden until a refresh succeeds and sets postDetailBean.
        containerBottom.setVisibility(View.GONE);
        mEditWindow = new EditCommentWindow(this);

        // The more menu reads postDetailBean as well, so it is also shown only after a successful
        // load.
        actionMore.setVisibility(View.GONE);
        mAdapter = new PostDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        //download  data
        setOnRefreshListener();
        setOnLoadMoreListener();
        mRefreshLayout.notifyRefresh();
        //click listener
        setOnCommentClickListener();
        setOnShareClickListener();
        setOnGoodClickListener();
        setOnCommitCommentClickListener();
        setOnMoreClickListener();
        setOnJumpCommentClickListener();
    }

    private void setOnJumpCommentClickListener() {
        findViewById(R.id.action_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest emits only after both the post detail and the first comment page
                // have arrived, and pairs them into one PostDetailViewBean. An error from either
                // request ends the combined stream, so the page is never filled with a post but no
                // comment data. Both requests run on the io scheduler and results are delivered on
                // the main thread.
                Observable.combineLatest(HttpHandler.create(CommunityService.class)
                                .getPostDetail(ServerField.getAuthorizationHeader(),
                                        PostDetailActivity.this.id),
                        HttpHandler.create(CommunityService.class)
                                .getPostCommentList(ServerField.getAuthorizationHeader(),
                                        PostDetailActivity.this.id, ServerField.SERVER_FIRST_INDEX, ServerField.SERVER_PAGE_SIZE_DEFAULT),
                        new BiFunction<PostDetailBean, PostCommentListBean, PostDetailViewBean>() {
                            @Override
                            public PostDetailViewBean apply(PostDetailBean postDetailBean, PostCommentListBean postCommentListBean) throws Exception {
                                return new PostDetailViewBean(postDetailBean, postCommentListBean);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostDetailViewBean>() {
                            @Override
                            public void onSuccess(PostDetailViewBean value) {
                                // Stored before the UI update, so any action tapped afterwards
                                // uses the fresh post. The like button shows the server's
                                // is_praise flag.
                                postDetailBean = value.postDetailBean;
                                actionGood.setSelected(ServerField.booleanValue(postDetailBean.getIs_praise()));
                                containerBottom.setVisibility(View.VISIBLE);
                                mToolbar.setTitle(value.postDetailBean.getTopic_name());
                                // updateSource clears both cells and resets paging, so every
                                // refresh restarts the comments from the first page.
                                mAdapter.updateSource(value);
                                mRefreshLayout.notifyRefreshComplete();
                                actionMore.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // On failure the bottom bar and the more button are hidden again,
                                // so no action can run on a missing or stale post.
                                containerBottom.setVisibility(View.GONE);
                                GlobalToast.show(failureBean.failureMessage(
                                        getApplicationContext()));
                                mAdapter.notifyFailure();
                                // The refresh indicator is stopped on both success and failure.
                                mRefreshLayout.notifyRefreshComplete();
                                actionMore.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page to request comes from mAdapter.getPage(). initPage in updateSource
                // resets it on every refresh.
                HttpHandler.create(CommunityService.class)
                        .getPostCommentList(ServerField.getAuthorizationHeader(), id,
                                mAdapter.getPage(), ServerField.SERVER_PAGE_SIZE_DEFAULT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostCommentListBean>() {
                            @Override
                            public void onSuccess(PostCommentListBean value) {
                                // The new page is appended after the comments already shown.
                                mAdapter.updateMore(value);
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(
                                        getApplicationContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Uses the same field as the refresh subscription and replaces
                                // whatever it held.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnCommentClickListener() {
        findViewById(R.id.action_new_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the overload without a reply id or name, for a comment on the post itself
                // rather than a reply.
                mEditWindow.show(containerBottom);
            }
        });
    }

    private void setOnShareClickListener() {
        findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server is told about the share only from the dialog's success callback. The
                // dialog's failure callback does nothing.
                new DialogFactory.ShareBuilder(PostDetailActivity.this)
                        .setOnShareCallBack(new ShareDialog.OnShareCallBack() {
                            @Override
                            public void onSuccess() {
                                HttpHandler.create(CommunityService.class)
                                        .addPostShare(ServerField.getAuthorizationHeader(),
                                                postDetailBean.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<String>() {
                                            @Override
                                            public void onSuccess(String value) {

                                            }

                                            @Override
                                            public void onFailure(FailureBean failureBean) {
                                                GlobalToast.show(
                                                        failureBean.failureMessage(
                                                                getApplicationContext()));
                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                // Any earlier action request is disposed before this
                                                // one is kept.
                                                DisposableUtils.dispose(actionDisposable);
                                                actionDisposable = d;
                                            }
                                        });
                            }

                            @Override
                            public void onFailure() {

                            }
                        })
                        .show();
            }
        });
    }

    private void setOnGoodClickListener() {
        findViewById(R.id.action_good).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request carries the current is_praise flag. On success the new state is
                // worked out from that same flag, not from the response body.
                HttpHandler.create(CommunityService.class)
                        .goodPost(ServerField.getAuthorizationHeader(), postDetailBean.getId(),
                                postDetailBean.getIs_praise())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                // The flag sent is passed through ServerField.notBoolean to get
                                // the new state. For example, if the post was not liked, the
                                // result reads as liked, so the success toast shows and the button
                                // becomes selected. If it was liked, no toast shows and the button
                                // is deselected.
                                int successBoolean = ServerField.notBoolean(
                                        postDetailBean.getIs_praise());
                                if (ServerField.booleanValue(successBoolean)) {
                                    GlobalToast.show(R.string.msg_success_good);
                                }
                                // The bean is updated so the next click sends the new state.
                                postDetailBean.setIs_praise(successBoolean);
                                actionGood.setSelected(
                                        ServerField.booleanValue(successBoolean));
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                GlobalToast.show(failureBean.failureMessage(
                                        getApplicationContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                DisposableUtils.dispose(actionDisposable);
                                actionDisposable = d;
                            }
                        });

            }
        });
    }

    /*******************
     * PostDetailAdapter.OnItemClickListener
     **************************/

    @Override
    public void onFavouriteClick() {
        // Follows the same toggle pattern as the like button, using is_collect. The new state is
        // derived from the flag that was sent.
        HttpHandler.create(CommunityService.class)
                .collectPost(ServerField.getAuthorizationHeader(), postDetailBean.getId(),
                        postDetailBean.getIs_collect())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        int successBoolean = ServerField.notBoolean(
                                postDetailBean.getIs_collect());
                        if (ServerField.booleanValue(successBoolean)) {
                            GlobalToast.show(R.string.msg_success_favourite);
                        }
                        postDetailBean.setIs_collect(successBoolean);
                        // The whole list is rebound so that cells reading the shared bean pick up
                        // the new is_collect value.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(FailureBean failureBean) {
                        GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableUtils.dispose(actionDisposable);
                        actionDisposable = d;
                    }

                });
    }

    @Override
    public void onReplyItemClick(int position) {
        // The position is the one reported by the comment cell, and the comment cell resolves it
        // to a comment item.
        PostCommentListBean.ItemBean itemBean = mAdapter.getCommentItem(position);
        // The comment's reply id and name are stored in the edit window, and they go out with the
        // next commentPost request.
        mEditWindow.show(containerBottom, itemBean.getReply_id(), itemBean.getReply_name());
    }

    /*******************
     * PostDetailAdapter.OnItemClickListener
     **************************/

    private void setOnCommitCommentClickListener() {
        mEditWindow.setOnCommitClickListener(new EditCommentWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(String text) {
                // Type, reply id and reply name are read from the edit window at commit time. They
                // therefore reflect whichever show call opened it last, either a plain comment or
                // a reply.
                HttpHandler.create(CommunityService.class)
                        .commentPost(ServerField.getAuthorizationHeader(), postDetailBean.getId(),
                                mEditWindow.getType(), mEditWindow.getReplyId(), text,
                                mEditWindow.getReplyName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String value) {
                                // Type 0 gets the comment toast and type 1 gets the reply toast.
                                // Any other type gets no toast.
                                if (mEditWindow.getType() == 0) {
                                    GlobalToast.show(R.string.msg_success_comment);
                                } else if (mEditWindow.getType() == 1) {
                                    GlobalToast.show(R.string.msg_success_reply);
                                }
                                // The window is closed and emptied, then notifyRefresh reloads the
                                // post and the first comment page so the new comment appears.
                                mEditWindow.dismiss();
                                mEditWindow.clearText();
                                mRefreshLayout.notifyRefresh();
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // On failure the window and its text are left as they are, so the
                                // user can send again.
                                if (mEditWindow.getType() == 0) {
                                    GlobalToast.show(R.string.msg_failure_comment);
                                } else if (mEditWindow.getType() == 1) {
                                    GlobalToast.show(R.string.msg_failure_reply);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                DisposableUtils.dispose(actionDisposable);
                                actionDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnMoreClickListener() {
        actionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet's first action is always report. Delete is added after it only when
                // the logged-in user wrote the post, so index 1 can only be delete, and only for
                // the author.
                new DialogFactory.SheetBuilder(PostDetailActivity.this)
                        .addActionArray(new String[]{getString(R.string.report)})
                        .andThen(new DialogFactory.DialogConsumer<DialogFactory.SheetBuilder>() {

                            @Override
                            public void accept(DialogFactory.SheetBuilder dialogBuilder) {
                                if (isLoginUser(postDetailBean)) {
                                    dialogBuilder.addActionText(getString(R.string.delete));
                                }
                            }
                        })
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int position) {
                                // Position 0 maps to report and position 1 maps to delete.
                                if (position == 0) {
                                    HttpHandler.create(CommunityService.class)
                                            .reportPost(ServerField.getAuthorizationHeader(),
                                                    postDetailBean.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ServerTaskObserver<String>() {
                                                @Override
                                                public void onSuccess(String value) {
                                                    GlobalToast.show(R.string.msg_success_report);
                                                }

                                                @Override
                                                public void onFailure(FailureBean failureBean) {
                                                    GlobalToast.show(R.string.msg_failure_report);
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    DisposableUtils.dispose(actionDisposable);
                                                    actionDisposable = d;
                                                }
                                            });
                                } else if (position == 1) {
                                    HttpHandler.create(CommunityService.class)
                                            .deletePost(ServerField.getAuthorizationHeader(),
                                                    postDetailBean.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ServerTaskObserver<String>() {
                                                @Override
                                                public void onSuccess(String value) {
                                                    // The activity is closed once the server confirms
                                                    // the delete.
                                                    finish();
                                                }

                                                @Override
                                                public void onFailure(FailureBean failureBean) {
                                                    if (mEditWindow.getType() == 0) {
                                                        GlobalToast.show(R.string.msg_failure_comment);
                                                    } else if (mEditWindow.getType() == 1) {
                                                        GlobalToast.show(R.string.msg_failure_reply);
                                                    }
                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    DisposableUtils.dispose(actionDisposable);
                                                    actionDisposable = d;
                                                }
                                            });
                                }
                                // The sheet is dismissed as soon as a request starts, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A first back press closes an open comment window, and only the next back press leaves
        // the page.
        if (mEditWindow.isShowing()) {
            mEditWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when a profile is logged in and its user id equals the post's user id. It
     * returns false when no one is logged in.
     */
    private boolean isLoginUser(PostDetailBean postDetailBean) {
        PersonalProfileBean profileBean = UserCenter.profile();
        return profileBean != null && postDetailBean.getUser_id().equals(profileBean.getUser_id());
    }

    @Override
    protected void bindView() {
        // Fills the view fields that onViewCreated and the listeners depend on.
        actionMore = findViewById(R.id.toolbar_action_more);
        actionGood = findViewById(R.id.action_good);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mToolbar = findViewById(R.id.mToolbar);
        containerBottom = findViewById(R.id.container_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed so that no late callback reaches the views of a
        // destroyed activity.
        DisposableUtils.dispose(mDisposable);
        DisposableUtils.dispose(actionDisposable);
    }
}
