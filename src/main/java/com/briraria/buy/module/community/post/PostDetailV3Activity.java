/*
 * Shows one community post with its comment list, loaded by the post id from the launching Intent,
 * and lets the user like, collect, follow the author, comment with pictures, reply, delete, report
 * and share. A pull-to-refresh fetches the post and the first comment page together, then the
 * author's user page, and hands the merged PostDetailViewV3Bean to PostDetailV3Adapter. Later
 * comment pages arrive through the adapter's load-more callback, and taps inside the list come
 * back through the OnItemClickListener methods below. Every network call subscribes on the io
 * scheduler and delivers on the main thread. Each call stores its Disposable under a string key in
 * combineDisposable, which most actions check with isDisposable before starting another call and
 * which onDestroy disposes as a whole.
 */
package com.briraria.buy.module.community.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmemex.imagepicker.ImagePreviewActivity;
import com.dalmemex.imagepicker.model.MediaBean;
import com.obbemex.shop.core.rx.CombineDisposable;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.PostCommentListV3Bean;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.obbemex.shop.repository.data.TipBean;
import com.obbemex.shop.repository.data.UserPageBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.HttpURL;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteCommunityRepository;
import com.obbemex.shop.repository.remote.upload.UpdateFileService;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.community.EditContentMemoryCache;
import com.briraria.buy.module.community.post.detail.CommentDetailBean;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.RefreshLayout;
import com.briraria.buy.view.TipToast;
import com.briraria.buy.view.dialog.DialogAction;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;
import com.briraria.buy.view.dialog.ShareDialog;
import com.briraria.buy.view.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.flight.Flight;

/**
 * Registers itself as the adapter's click listener, so taps on the post, its goods, pictures,
 * avatar, follow control, links and comment rows all reach the overridden callbacks of this class.
 */
public class PostDetailV3Activity extends BaseV2Activity implements PostDetailV3Adapter.OnItemClickListener {

    /**
     * Post id from the "id" extra. The detail, comment list and user page reloads use this value,
     * while like, collect, comment, share and delete read the id from postDetailBean instead.
     */
    private String id;
    private FreeToolbar mToolbar;
    private RecyclerView mRecyclerView;
    private ViewGroup containerBottom;
    private View actionMore;
    private View actionFavourite;
    private View actionGood;
    private RefreshLayout mRefreshLayout;
    private PostDetailV3Adapter mAdapter;
    /**
     * Keyed store of running request Disposables. Each request's onStart registers under a key
     * such as "main", "list", "good" or "favourite", and the isDisposable checks on those keys
     * decide whether a new request of that kind may start.
     */
    private CombineDisposable combineDisposable;
    /**
     * Latest post from the server. It stays null until the first successful refresh, and onStart
     * skips its reload while it is null. The like and collect handlers flip its is_praise and
     * is_collect flags locally after success.
     */
    private PostDetailBean postDetailBean;

    /**
     * Optional share texts from the launching Intent. The share action uses them only when all
     * three are non-empty; otherwise it builds the title, content and image from postDetailBean.
     */
    String shareTitle;
    String shareContent;
    String sharePicture;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        this.id = getIntent().getStringExtra("id");
        combineDisposable = new CombineDisposable();
        this.sharePicture = getIntent().getStringExtra("sharePicture");
        this.shareTitle = getIntent().getStringExtra("shareTitle");
        this.shareContent = getIntent().getStringExtra("shareContent");
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The bottom bar and the more button start hidden. Only a successful refresh or onStart
        // reload shows them, and a failed refresh hides them again.
        containerBottom.setVisibility(View.GONE);
        actionMore.setVisibility(View.GONE);
        // The adapter has to be created before setOnLoadMoreListener runs, since that method
        // installs its callback on mAdapter.
        mAdapter = new PostDetailV3Adapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls below redraw
        // rows in place without change animations.
        mRecyclerView.setItemAnimator(null);
        setOnRefreshListener();
        setOnLoadMoreListener();
        // Called only after setOnRefreshListener has installed the refresh callback on the layout.
        mRefreshLayout.notifyRefresh();
        mToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setOnCommentClickListener();
        setOnGoodClickListener();
        setOnMoreClickListener();
        setOnJumpCommentClickListener();
        setOnFavouriteClickListener();
    }

    /**
     * Installs the refresh callback. Each refresh builds a two-stage chain: first the post detail
     * and comment page 1 (page size 10) are merged, then the author's user page is attached. The
     * UI updates once, after all three responses have arrived.
     */
    private void setOnRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // combineLatest emits only after both sources have produced a value, and the
                // BiFunction wraps the two results into one PostDetailViewV3Bean. If either
                // request fails, the chain ends in onFailure.
                Observable.combineLatest(
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .getPostDetail(ServerField.getAuthorizationHeader(),id),
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .getPostCommentV3List(ServerField.getAuthorizationHeader(),id,1,10),
                        new BiFunction<PostDetailBean, PostCommentListV3Bean, PostDetailViewV3Bean>() {
                            @Override
                            public PostDetailViewV3Bean apply(PostDetailBean postDetailBean, PostCommentListV3Bean postCommentListBean) throws Exception {
                                return new PostDetailViewV3Bean(postDetailBean,postCommentListBean);
                            }
                        }
                ).flatMap(new Function<PostDetailViewV3Bean, ObservableSource<PostDetailViewV3Bean>>() {
                    @Override
                    public ObservableSource<PostDetailViewV3Bean> apply(PostDetailViewV3Bean o) throws Exception {
                        return Observable.combineLatest(
                                Observable.just(o),
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .getUserPage(ServerField.getAuthorizationHeader()
                                                , UserCenter.isMine(o.postDetailBean.getUser_id())? 1:0,
                                                o.postDetailBean.getUser_id()),
                                new BiFunction<PostDetailViewV3Bean, UserPageBean, PostDetailViewV3Bean>() {
                                    @Override
                                    public PostDetailViewV3Bean apply(PostDetailViewV3Bean postDetailComposeBean, UserPageBean userPageBean) throws Exception {
                                        postDetailComposeBean.setUserPageBean(userPageBean);
                                        return postDetailComposeBean;
                                    }
                                }
                        );
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostDetailViewV3Bean>() {
                            @Override
                            public void onSuccess(PostDetailViewV3Bean postDetailComposeBean) {
                                // Stores the post for the action handlers, sets the like and
                                // collect buttons from the server flags through
                                // ServerField.booleanValue, titles the toolbar with the topic name
                                // and shows the bottom bar and more button.
                                postDetailBean = postDetailComposeBean.postDetailBean;
                                actionGood.setSelected(ServerField.booleanValue(postDetailBean.getIs_praise()));
                                containerBottom.setVisibility(View.VISIBLE);
                                mToolbar.setTitle(postDetailComposeBean.postDetailBean.getTopic_name());
                                // Replaces the adapter's data with the full merged bean. onStart,
                                // onFollowClick and onAvatarClick later read this bean back
                                // through getPostDetailBean.
                                mAdapter.updateSource(postDetailComposeBean);
                                mRefreshLayout.notifyRefreshComplete();
                                actionMore.setVisibility(View.VISIBLE);
                                actionFavourite.setSelected(ServerField.booleanValue(postDetailComposeBean.postDetailBean.getIs_collect()));
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                containerBottom.setVisibility(View.GONE);
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                mAdapter.notifyFailure();
                                mRefreshLayout.notifyRefreshComplete();
                                actionMore.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Stored under "main", one of the three keys onStart checks before
                                // its lighter reload.
                                combineDisposable.addDisposable("main",d);
                            }
                        });
            }
        });
    }

    /**
     * Requests the comment page number that the adapter reports through getPage, with the same
     * page size of 10 as the refresh. Results are appended with updateMore, and failures go to
     * notifyLoadMoreFailure after the toast.
     */
    private void setOnLoadMoreListener() {
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getPostCommentV3List(ServerField.getAuthorizationHeader(),id,mAdapter.getPage(),10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<PostCommentListV3Bean>() {
                            @Override
                            public void onSuccess(PostCommentListV3Bean result) {
                                mAdapter.updateMore(result);
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                mAdapter.notifyLoadMoreFailure();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Uses its own key "list"; onStart does not check this key, so a
                                // running page load does not hold back the onStart reload.
                                combineDisposable.addDisposable("list",d);
                            }
                        });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only after a first successful load (postDetailBean set) and when isDisposable is
        // true for "main", "localPostDetail" and "localUser". On the first onStart, postDetailBean
        // is still null, so the initial refresh is the only load.
        if (postDetailBean != null&& combineDisposable.isDisposable("main")
                &&combineDisposable.isDisposable("localPostDetail")
                &&combineDisposable.isDisposable("localUser")) {
            HttpHandler.create(RemoteCommunityRepository.class)
                    .getPostDetail(ServerField.getAuthorizationHeader(),id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServerTaskObserver<PostDetailBean>() {
                        @Override
                        public void onSuccess(PostDetailBean result) {
                            postDetailBean = result;
                            actionGood.setSelected(ServerField.booleanValue(postDetailBean.getIs_praise()));
                            containerBottom.setVisibility(View.VISIBLE);
                            mToolbar.setTitle(postDetailBean.getTopic_name());
                            actionMore.setVisibility(View.VISIBLE);
                            actionFavourite.setSelected(ServerField.booleanValue(result.getIs_collect()));
                            // Only the post part of the adapter's merged bean is replaced. The
                            // comment list held there is not touched by this call, and
                            // notifyDataSetChanged then redraws every row.
                            mAdapter.getPostDetailBean().setPostDetailBean(result);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onStart(Disposable d) {
                            combineDisposable.addDisposable("localPostDetail",d);
                        }

                        @Override
                        public void onFailure(FailureBean failure) {

                        }
                    });
            // The user page is reloaded only when the adapter already has one. Its author id comes
            // from the postDetailBean field as it was before this reload, because the detail
            // request above has not returned yet when this line runs.
            UserPageBean userPageBean = mAdapter.getPostDetailBean()==null?null:mAdapter.getPostDetailBean().userPageBean;
            if (userPageBean!=null){
                HttpHandler.create(RemoteCommunityRepository.class)
                        .getUserPage(ServerField.getAuthorizationHeader()
                                , UserCenter.isMine(postDetailBean.getUser_id())? 1:0,
                                postDetailBean.getUser_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<UserPageBean>() {
                            @Override
                            public void onSuccess(UserPageBean result) {
                                mAdapter.getPostDetailBean().setUserPageBean(result);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("localUser",d);
                            }

                            @Override
                            public void onFailure(FailureBean failure) {

                            }
                        });
            }

        }

    }

    /**
     * Opens EditCommentDialog for a top-level comment on the loaded post: type 0, pictures
     * allowed, postId from postDetailBean. On commit the dialog's values go to
     * observeCommitCommentByPicture and the dialog is dismissed at once, before the upload or
     * comment request finishes. Users who are not logged in are routed to the login screen
     * instead.
     */
    private void setOnCommentClickListener() {
        findViewById(R.id.action_new_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCenter.isLogin()){
                    new DialogFactory.CommonBuilder(PostDetailV3Activity.this)
                            .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                                @Override
                                public void accept(DialogFactory.CommonBuilder commonBuilder) {
                                    Bundle args = new Bundle();
                                    args.putInt("type",0);
                                    args.putBoolean("isShowPicture",true);
                                    args.putString("postId",postDetailBean.getId());
                                    commonBuilder.setArguments(args);
                                    EditCommentDialog editCommentDialog = new EditCommentDialog();
                                    editCommentDialog.setOnCommitClickListener(new EditCommentDialog.OnCommitClickListener() {
                                        @Override
                                        public void onCommitClick(DialogInterface target, int type, String content, String replyId, String replyUserId,List<String> pictures) {
                                            observeCommitCommentByPicture(type, content, replyId, replyUserId,pictures);
                                            target.dismiss();
                                        }
                                    });
                                    commonBuilder.target(editCommentDialog);
                                }
                            }).show();
                }else {
                    Flight.with(PostDetailV3Activity.this).path("/passport/login").out();
                }
            }
        });
    }


    private void setOnJumpCommentClickListener() {
        findViewById(R.id.action_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(2);
            }
        });
    }

    /**
     * Sends the post id together with its current is_praise value. On success the flag is flipped
     * locally with ServerField.notBoolean rather than read from the response; for example, a liked
     * post becomes unliked and the button is deselected. On failure only a toast is shown, and the
     * flag and the button stay as they were.
     */
    private void setOnGoodClickListener() {
        findViewById(R.id.action_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCenter.isLogin()){

                    // A new like request starts only when isDisposable is true for "good", the key
                    // under which this request's onStart registers.
                    if(combineDisposable.isDisposable("good")) {
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .goodPost(ServerField.getAuthorizationHeader(),postDetailBean.getId(),postDetailBean.getIs_praise())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<TipBean>() {
                                    @Override
                                    public void onSuccess(TipBean result) {
                                        // The flipped value is computed before setIs_praise. The
                                        // toast choice, the stored flag and the button state all
                                        // use this one value.
                                        int news = ServerField.notBoolean(postDetailBean.getIs_praise());
                                        // An empty TipBean means a plain success and shows the
                                        // fixed like or unlike toast. Otherwise the server's own
                                        // message is shown through TipToast, and the flag is still
                                        // flipped.
                                        if (result.isNull()) {
                                            if (ServerField.booleanValue(news)) {
                                                GlobalToast.show(R.string.msg_success_good);
                                            } else {
                                                GlobalToast.show(R.string.msg_success_good_cancel);
                                            }
                                        } else {
                                            TipToast.show(PostDetailV3Activity.this, result.getMessage());
                                        }
                                        postDetailBean.setIs_praise(news);
                                        actionGood.setSelected(ServerField.booleanValue(news));
                                    }
                                    @Override
                                    public void onFailure(FailureBean failure) {
                                        GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable d) {
                                        combineDisposable.addDisposable("good",d);
                                    }
                                });
                    }
                }else {
                    Flight.with(PostDetailV3Activity.this).path("/passport/login").out();
                }
            }
        });
    }
    /**
     * Follows the like flow with is_collect and the "favourite" key. After success it also calls
     * SimpleEventBus.notifyProfileChanged so that registered profile-change listeners are told.
     */
    private void setOnFavouriteClickListener() {
        actionFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCenter.isLogin()){
                    if(combineDisposable.isDisposable("favourite")) {
                        HttpHandler.create(RemoteCommunityRepository.class)
                                .collectPost(ServerField.getAuthorizationHeader(),postDetailBean.getId(),postDetailBean.getIs_collect())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<TipBean>() {
                                    @Override
                                    public void onSuccess(TipBean result) {
                                        int news = ServerField.notBoolean(postDetailBean.getIs_collect());
                                        if (result.isNull()) {
                                            if (ServerField.booleanValue(news)) {
                                                GlobalToast.show(R.string.msg_success_favourite);
                                            } else {
                                                GlobalToast.show(R.string.msg_success_favourite_cancel);
                                            }
                                        } else {
                                            TipToast.show(PostDetailV3Activity.this, result.getMessage());
                                        }
                                        postDetailBean.setIs_collect(news);
                                        actionFavourite.setSelected(ServerField.booleanValue(postDetailBean.getIs_collect()));
                                        SimpleEventBus.getInstance().notifyProfileChanged();
                                    }
                                    @Override
                                    public void onFailure(FailureBean failure) {
                                        GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                    }

                                    @Override
                                    public void onStart(Disposable d) {
                                        combineDisposable.addDisposable("favourite",d);
                                    }
                                });
                    }
                }else {
                    Flight.with(PostDetailV3Activity.this).path("/passport/login").out();
                }
            }
        });
    }


    @Override
    public void onLinkGoodsItemClick(int position) {
        // position indexes postDetailBean's goods list directly, so the adapter has to report
        // positions relative to that list, not to the RecyclerView.
        Flight.with(this).path("/goods/home").withString("goodsId", postDetailBean.getGoods_list().get(position).getId()).out();
    }

    @Override
    public void onAvatarClick() {
        // Opens the author's user page only when the post's is_hide flag is not set; otherwise the
        // avatar tap does nothing.
        if (!(ServerField.booleanValue(mAdapter.getPostDetailBean().postDetailBean.getIs_hide()))){
            Flight.with(this).path("/community/userpage").withString("referUserId", mAdapter.getPostDetailBean().postDetailBean.getUser_id()).out();
        }
    }

    @Override
    public void onCommentAvatarClick(int position) {
        // Unlike onAvatarClick, a commenter's avatar opens the user page without any is_hide
        // check.
        Flight.with(this).path("/community/userpage").withString("referUserId", mAdapter.getCommentItem(position).getUser_id()).out();
    }

    @Override
    public void onPostPictureItemClick(int position) {
        // Passes the adapter's whole post picture list and the tapped position, so the preview
        // opens on that picture. The cast needs the list returned by getNetPictureList to be
        // Serializable.
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("mediaList", (Serializable) mAdapter.getNetPictureList());
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    public void onCommentPictureItemClick(int position, int index) {
        List<MediaBean> mediaBeanList = new ArrayList<>();
        for (String d :mAdapter.getCommentItem(position).getPicList()){
            mediaBeanList.add(new MediaBean(d,0));
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("mediaList", (Serializable) mediaBeanList);
        intent.putExtra("currentPosition", index);
        startActivity(intent);
    }

    @Override
    public void onFollowClick() {
        if (UserCenter.isLogin()){
            if(combineDisposable.isDisposable("follow")) {
                HttpHandler.create(RemoteCommunityRepository.class)
                        .follow(ServerField.getAuthorizationHeader(),1
                                ,mAdapter.getPostDetailBean().postDetailBean.getUser_id()
                                ,mAdapter.getPostDetailBean().userPageBean.getIs_concern())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<TipBean>() {
                            @Override
                            public void onSuccess(TipBean result) {
                                UserPageBean userPageBean = mAdapter.getPostDetailBean().userPageBean;
                                userPageBean.setIs_concern(ServerField.notBoolean(mAdapter.getPostDetailBean().userPageBean.getIs_concern()));
                                mAdapter.notifyItemChanged(0);
                                if (result.isNull()) {
                                    if (ServerField.booleanValue(userPageBean.getIs_concern())) {
                                        GlobalToast.show(R.string.msg_success_follow);
                                    } else {
                                        GlobalToast.show(R.string.msg_success_follow_cancel);
                                    }
                                } else {
                                    TipToast.show(PostDetailV3Activity.this, result.getMessage());
                                }
                            }
                            @Override
                            public void onFailure(FailureBean failure) {
                                GlobalToast.show(R.string.msg_failure_follow);
                            }

                            @Override
                            public void onStart(Disposable d) {
                                combineDisposable.addDisposable("follow",d);
                            }
                        });
            }
        }else {
            Flight.with(this).path("/passport/login").out();
        }
    }

    @Override
    public void onReplyItemClick(final int position) {
        if (UserCenter.isLogin()){
            new DialogFactory.CommonBuilder(this)
                    .andThen(new DialogFactory.DialogConsumer<DialogFactory.CommonBuilder>() {
                        @Override
                        public void accept(DialogFactory.CommonBuilder commonBuilder) {
                            PostCommentListV3Bean.ItemBean item = mAdapter.getCommentItem(position);
                            Bundle args = new Bundle();
                            args.putInt("type",1);
                            args.putString("replyId",item.getId());
                            args.putString("replyName",item.getUser_name());
                            args.putString("postId",postDetailBean.getId());
                            args.putBoolean("isShowPicture",true);
                            commonBuilder.setArguments(args);
                            EditCommentDialog editCommentDialog = new EditCommentDialog();
                            editCommentDialog.setOnCommitClickListener(new EditCommentDialog.OnCommitClickListener() {
                                @Override
                                public void onCommitClick(DialogInterface target, int type, String content, String replyId, String replyUserId,List<String> pictures) {
                                    observeCommitCommentByPicture(type, content, replyId, replyUserId,pictures);
                                    target.dismiss();
                                }
                            });
                            commonBuilder.target(editCommentDialog);
                        }
                    }).show();
        }else {
            Flight.with(this).path("/passport/login").out();
        }

    }

    @Override
    public void onCommentItemClick(int position) {
        PostCommentListV3Bean.ItemBean itemBean = mAdapter.getCommentItem(position);
        Flight.with(this).path("/community/comment/detail").withSerializable("comment"
                , new CommentDetailBean(mAdapter.getPostDetailBean().postDetailBean.getId(),
                        itemBean.getId(),
                        itemBean.getUser_id(),
                        itemBean.getContent(),
                        itemBean.getReply_id(),
                        itemBean.getCreate_time(),
                        itemBean.getUser_name(),
                        itemBean.getAvatar(),
                        itemBean.getReply_name(),
                        itemBean.getReply_num(),
                        itemBean.getFloor(),
                        itemBean.getPicList())
        ).out(1);
    }

    @Override
    public void onLongItemClick(final int position) {
        if (UserCenter.isLogin()){
            final PostCommentListV3Bean.ItemBean itemBean = mAdapter.getCommentItem(position);
            if (UserCenter.isMine(itemBean.getUser_id())){
                new DialogFactory.AlertBuilder(this).setMessage(R.string.tip_question_delete_comment)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface target) {
                                // Uses the same "delete" key as post deletion in
                                // setOnMoreClickListener, so a single isDisposable check covers
                                // both kinds of delete.
                                if (combineDisposable.isDisposable("delete")) {
                                    HttpHandler.create(RemoteCommunityRepository.class)
                                            .deleteCommentOrReply(ServerField.getAuthorizationHeader(),itemBean.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ServerTaskObserver<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    GlobalToast.show(R.string.msg_success_delete);
                                                    mAdapter.removeCommentItem(position);
                                                }
                                                @Override
                                                public void onFailure(FailureBean failure) {
                                                    GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                                }

                                                @Override
                                                public void onStart(Disposable d) {
                                                    combineDisposable.addDisposable("delete",d);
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
     * Uploads any chosen pictures first and then posts the comment with their URLs. A picture list
     * whose listSize is 0 skips the upload and passes null as the pictures. Nothing is sent unless
     * isDisposable is true for both "updatePicture" and "insertList".
     */
    private void observeCommitCommentByPicture(final int type, final String content, final String replyId, final String replyUserId,List<String> picturesList) {
        if (combineDisposable.isDisposable("updatePicture")&&combineDisposable.isDisposable("insertList")) {
            if (CollectionUtils.listSize(picturesList)!=0) {
                UpdateFileService.create(this)
                        .sync(picturesList, new UpdateFileService.Observer() {
                            @Override
                            public void onSuccess(List<String> fileList, List<String> urlList) {
                                StringBuilder stringBuilder = new StringBuilder();
                                // The uploaded file URLs are joined with commas. The last character
                                // is removed so no trailing comma is left, e.g. URLs a, b give
                                // "a,b". The call is only reached with a non-empty picture list.
                                for (String url : urlList) {
                                    stringBuilder.append(url);
                                    stringBuilder.append(",");
                                }
                                observeCommitComment(type, content, replyId, replyUserId, stringBuilder.substring(0,stringBuilder.length()-1));
                            }

                            @Override
                            public void onError(String message) {
                                // If the upload fails, no comment request is made: the loading
                                // dialog for this activity is dismissed and the publish-failure
                                // toast is shown.
                                DialogFactory.dismissLoadingDialog(PostDetailV3Activity.this);
                                GlobalToast.show(R.string.msg_failure_publish);

                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                combineDisposable.addDisposable("updatePicture",d);
                            }
                        });
            }else {
                observeCommitComment(type, content, replyId, replyUserId, null);
            }
        }
    }


    /**
     * Posts the comment or reply to the loaded post with the given type, reply ids and
     * comma-joined picture URLs, registered under "comment". Any success, including one carrying a
     * tip message, then checks mAdapter.hasMore() to decide whether to reload part of the comment
     * list.
     */
    private void observeCommitComment(int type,String content,String replyId,String replyUserId,String pictures){
        HttpHandler.create(RemoteCommunityRepository.class)
                .commentPostV3(ServerField.getAuthorizationHeader(),postDetailBean.getId(),type,replyId,content,replyUserId,pictures)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServerTaskObserver<TipBean>() {
                    @Override
                    public void onSuccess(TipBean result) {
                        if (result.isNull()) {
                            // Entry 0 of EditContentMemoryCache is cleared only on a success
                            // without a tip message. When a tip is shown instead, the entry is
                            // left as it is.
                            EditContentMemoryCache.get().clear(0);
                            GlobalToast.show(R.string.msg_success_comment);
                        }else {
                            TipToast.show(PostDetailV3Activity.this,result.getMessage());
                        }

                        // The list is reloaded only when the adapter reports no further pages.
                        // While more pages remain, the new comment is not fetched here.
                        if (!mAdapter.hasMore()) {
                            // Disposes whatever is stored under "insertList" before a new reload
                            // registers there, so a previous list reload started by this method
                            // cannot update the adapter afterwards.
                            combineDisposable.dispose("insertList");
                            // Chooses the page to refetch. If getLoadLastPage returns 1, page 1
                            // (size 10) is requested and passed to updateCommentList. If it
                            // returns 3, for example, page 3 is requested and passed to
                            // updateLastPage.
                            if (mAdapter.getLoadLastPage()==1){
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .getPostCommentV3List(ServerField.getAuthorizationHeader(),id,1,10)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<PostCommentListV3Bean>() {
                                            @Override
                                            public void onSuccess(PostCommentListV3Bean commentListBean) {
                                                mAdapter.updateCommentList(commentListBean);
                                            }

                                            @Override
                                            public void onFailure(FailureBean failure) {
                                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                            }

                                            @Override
                                            public void onStart(Disposable d) {
                                                combineDisposable.addDisposable("insertList",d);
                                            }
                                        });
                            }else {
                                HttpHandler.create(RemoteCommunityRepository.class)
                                        .getPostCommentV3List(ServerField.getAuthorizationHeader(),id,mAdapter.getLoadLastPage(),10)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ServerTaskObserver<PostCommentListV3Bean>() {
                                            @Override
                                            public void onSuccess(PostCommentListV3Bean commentListBean) {
                                                mAdapter.updateLastPage(commentListBean);
                                            }

                                            @Override
                                            public void onFailure(FailureBean failure) {
                                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                                            }

                                            @Override
                                            public void onStart(Disposable d) {
                                                combineDisposable.addDisposable("insertList",d);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailure(FailureBean failure) {
                        GlobalToast.show(failure.failureMessage(getApplicationContext()));
                    }

                    @Override
                    public void onStart(Disposable d) {
                        combineDisposable.addDisposable("comment",d);
                    }
                });
    }

    @Override
    public void onWebHrefClick(WebView webView, String url) {
        Flight.with(this).path("/web/page").withString("url", url).out();
    }

    /**
     * Builds a bottom sheet with the share text first, then delete for the author's own post or
     * report for anyone else. The tapped action is dispatched by comparing its name with the same
     * resource strings and the same share literal, so labels added here and labels compared below
     * have to match.
     */
    private void setOnMoreClickListener() {
        actionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogFactory.SheetBuilder(PostDetailV3Activity.this)
                        .addActionText("分享")
                        .andThen(new DialogFactory.DialogConsumer<DialogFactory.SheetBuilder>() {
                            @Override
                            public void accept(DialogFactory.SheetBuilder sheetBuilder) {
                                if (UserCenter.isMine(postDetailBean.getUser_id())){
                                    sheetBuilder.addActionText(getString(R.string.delete));
                                }else {
                                    sheetBuilder.addActionText(getString(R.string.report));
                                }
                            }
                        })
                        .setOnActionItemClickListener(new DialogFactory.OnActionItemClickListener() {
                            @Override
                            public void onActionItemClick(DialogInterface target, DialogAction dialogAction) {
                                String actionName = dialogAction.getActionName();
                                if (getString(R.string.delete).equals(actionName)){
                                    if (combineDisposable.isDisposable("delete")){
                                        HttpHandler.create(RemoteCommunityRepository.class)
                                                .deletePost(ServerField.getAuthorizationHeader(),postDetailBean.getId())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new ServerTaskObserver<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        GlobalToast.show(R.string.msg_success_delete);
                                                        PromoteLocalBroadcastManager.getInstance(PostDetailV3Activity.this).sendEvent(new Intent()
                                                                .addCategory("nobuy.category.post")
                                                                .setAction("nobuy.action.post.delete")
                                                                .putExtra("id",postDetailBean.getId())
                                                        );
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure(FailureBean failure) {
                                                        GlobalToast.show(R.string.msg_failure_delete);
                                                    }

                                                    @Override
                                                    public void onStart(Disposable d) {
                                                        combineDisposable.addDisposable("delete",d);
                                                    }
                                                });
                                    }
                                }else if (getString(R.string.report).equals(actionName)){
                                    // Only report checks login. Delete is offered only when
                                    // UserCenter.isMine matches the author, so it has no separate
                                    // login check here.
                                    if (UserCenter.isLogin()){
                                        if (combineDisposable.isDisposable("report")){
                                            HttpHandler.create(RemoteCommunityRepository.class)
                                                    .reportPost(ServerField.getAuthorizationHeader(),postDetailBean.getId())
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new ServerTaskObserver<String>() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            GlobalToast.show(R.string.msg_success_report);
                                                        }
                                                        @Override
                                                        public void onFailure(FailureBean failure) {
                                                            GlobalToast.show(R.string.msg_failure_report);
                                                        }

                                                        @Override
                                                        public void onStart(Disposable d) {
                                                            combineDisposable.addDisposable("report",d);
                                                        }
                                                    });
                                        }
                                    }else {
                                        Flight.with(PostDetailV3Activity.this).path("/passport/login").out();
                                    }

                                }else if ("分享".equals(actionName)){
                                    // Intent-provided share texts are used when all three are
                                    // present. That branch sets no share callback, so addPostShare
                                    // is called only from the fallback branch below.
                                    if (!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(sharePicture)&&!TextUtils.isEmpty(shareTitle)){
                                        new DialogFactory.ShareBuilder(PostDetailV3Activity.this)
                                                .setTargetUrl(HttpURL.getSharePostUrl(postDetailBean.getId()))
                                                .setImageUrl(sharePicture).setTitle(shareTitle)
                                                .setContent(shareContent).show();
                                    }else {
                                        // The image is the first post picture, or the topic
                                        // picture when the post has none. The content is the post
                                        // text passed through StringFormat.ellipsize with a limit
                                        // of 30.
                                        String url = CollectionUtils.listSize(postDetailBean.getPic_list())!=0?postDetailBean.getPic_list().get(0):postDetailBean.getTopic_pic();
                                        new DialogFactory.ShareBuilder(PostDetailV3Activity.this).setImageUrl(url)
                                                .setContent(StringFormat.ellipsize(postDetailBean.getContent(),30)).setTitle(postDetailBean.getTitle())
                                                .setTargetUrl(HttpURL.getSharePostUrl(postDetailBean.getId()))
                                                .setOnShareCallBack(new ShareDialog.OnShareCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // A successful share is reported with addPostShare.
                                                        // Its result, its failure and its Disposable are all
                                                        // ignored, so it is not stored in combineDisposable
                                                        // and onDestroy does not dispose it.
                                                        HttpHandler.create(RemoteCommunityRepository.class)
                                                                .addPostShare(ServerField.getAuthorizationHeader(),postDetailBean.getId())
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new ServerTaskObserver<String>() {
                                                                    @Override
                                                                    public void onSuccess(String result) {

                                                                    }

                                                                    @Override
                                                                    public void onFailure(FailureBean failure) {

                                                                    }

                                                                    @Override
                                                                    public void onStart(Disposable d) {

                                                                    }
                                                                });
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                    }
                                                }).show();
                                    }

                                }
                                // The sheet is dismissed after every action, including names that
                                // match no branch.
                                target.dismiss();
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from onCommentItemClick. With result code 200, the returned comment
        // id, reply list and reply count (0 when the extra is absent) update that comment in the
        // adapter. Any other result goes to the superclass.
        if (requestCode==1&&resultCode==200){
            mAdapter.updateCommentItem(data.getStringExtra("id"),(List<ReplyItemBean>)data.getSerializableExtra("replyList"),data.getIntExtra("replyNumber",0));
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void bindView() {
        actionMore = findViewById(R.id.toolbar_action_more);
        actionGood = findViewById(R.id.action_good);
        mRefreshLayout =findViewById(R.id.mRefreshLayout);
        mRecyclerView =findViewById(R.id.mRecyclerView);
        mToolbar =findViewById(R.id.mToolbar);
        containerBottom =findViewById(R.id.container_bottom);
        actionFavourite =findViewById(R.id.action_favourite_post);
    }

    @Override
    protected void onDestroy() {
        // Disposes every request still registered in combineDisposable, so their callbacks no
        // longer run and touch the views after the activity is destroyed.
        super.onDestroy();
        DisposableUtils.dispose(combineDisposable);
    }
}
