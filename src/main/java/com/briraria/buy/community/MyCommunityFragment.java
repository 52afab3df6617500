/*
 * Shows the user's community screen: a header with name, counts and icon, an optional broadcast
 * list, one tab per topic, and an empty-state child fragment when no community is joined. The
 * joined flag is persisted through SpDao. onResume and pull-to-refresh both ask the server whether
 * the user has joined, store the answer, then either load the community and hide the empty state
 * or show it. A parallel request fills the static topicBeanList used by the release button's topic
 * picker. EventBus join messages and the quit dialog also flip the flag and the empty-state
 * visibility.
 */
package com.briraria.buy.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.MyApplication;
import com.briraria.buy.app.SpDao;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.MyCommunityTopicListFragment;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.community.bean.MyCommunityBean;
import com.briraria.buy.community.ric.ReleaseImageContentActivity;
import com.briraria.buy.community.threadsearch.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyCommunityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.stlType)
    SmartTabLayout stlType;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvCount)
    TextView tvCount;

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    ImageView                     ivIcon;
    AddCommunityFragment          noCommunityFragment;
    @Bind(R.id.lytTopic1)
    LinearLayout                  lytTopic1;
    MyCommunityTopicListFragment  myCommunityTopicListFragment;
    /**
     * Static, so one list is shared by every instance; it stays null until the first topic request
     * succeeds, and the release button does nothing while it is null or empty.
     */
    public static List<TopicBean> topicBeanList;

    @OnClick(R.id.lytSearchBarContainer)
    public void onLytSearchBarContainerClicked() {
        SearchActivity.start(getContext());
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_community, null);
        EditText etSearchActivity = (EditText) rootView.findViewById(R.id.etSearch);
        etSearchActivity.setHint("搜索帖子");
        // The field is made non-focusable and non-clickable so it never opens a keyboard and taps
        // go to the surrounding search bar container, whose click opens SearchActivity.
        etSearchActivity.setFocusable(false);
        etSearchActivity.setFocusableInTouchMode(false);
        etSearchActivity.setClickable(false);

        ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);
        // Looked up by hand so the refresh listener, spinner offset and colours can be set while
        // the view is being built.
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The spinner scales in and travels from -20 to 100 pixels from the top.
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout
                .setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; once it is scrolled up
                // (negative offset) pull-to-refresh is turned off, so a downward drag scrolls the
                // bar back first instead of starting a refresh.
                if (verticalOffset >= 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        return rootView;
    }

    AppBarLayout appBarLayout;

    @OnClick(R.id.ivLogoutCommunity)
    public void onIvLogoutCommunityClicked() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // The negative button only closes the dialog; the positive one sends the quit request and
        // passes the dialog along so the response callback closes it.
        alertDialogFragment.setMessage("确认退出该社区？")
                .setNegativeButton("取消", false, v -> alertDialogFragment.dismissAllowingStateLoss())
                .setPositiveButton("确定", true, v -> reqQuitCommunity(alertDialogFragment)).show(getChildFragmentManager());

    }

    private void reqQuitCommunity(AlertDialogFragment alertDialogFragment) {
        IHttpRequest httpRequest = new MyHttpRequest(getActivity());
        // Posts with empty params. On success the stored joined flag is cleared and the
        // empty-state fragment shown again; on failure the server message is toasted. Either way
        // the dialog is dismissed.
        httpRequest.post(UrlCenter.QUIT_COMMUNITY, new UrlParams(), new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                EasyToast.showToast(getContext(), "退出成功!");
                SpDao.setHasCommunity(getContext(), false);
                getChildFragmentManager().beginTransaction().show(noCommunityFragment).commitAllowingStateLoss();
                alertDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                EasyToast.showToast(getContext(), strMsg);
                alertDialogFragment.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Fills the static topicBeanList for the release picker. Both callbacks stop the spinner, so
     * this request, not the join check, ends a pull-to-refresh; the null test covers replies
     * arriving after the views were unbound.
     */
    void reqTopicBeanList() {

        IHttpRequest httpRequest = new MyHttpRequest(getContext());
        httpRequest.get(UrlCenter.TOPIC_LIST, null, new DataRequestListener<List<TopicBean>>(TopicBean.class) {
            @Override
            public void onSuccess(List<TopicBean> communityBean) {
                super.onSuccess(communityBean);
                topicBeanList = communityBean;
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
                if (swipeLayout != null && swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @OnClick(R.id.btnReleaseCommunity)
    public void onBtnReleaseCommunity() {
        // The picker labels are built in the same order as topicBeanList, so a tapped position
        // indexes straight back into it: with topics [A(id 3), B(id 7)], tapping row 1 opens the
        // release screen with B's type and the id as the string "7".
        if (topicBeanList != null && topicBeanList.size() > 0) {
            List<String> dataList = new ArrayList<>();
            for (TopicBean topicBean : topicBeanList) {
                dataList.add(topicBean.getName());
            }
            final ChooseTypeFragment fragment = new ChooseTypeFragment();
            fragment.setActionList(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TopicBean topicBeanA = topicBeanList.get(position);
                    ReleaseImageContentActivity.start(getContext(), topicBeanA.getType(), topicBeanA.getId() + "");
                    fragment.dismissAllowingStateLoss();
                }
            }, dataList);
            fragment.show(getChildFragmentManager());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the child fragment manager already holds these fragments, so they are
        // looked up first to avoid adding duplicates. The empty-state fragment is only created
        // here; onCreateView attaches it to its container.
        noCommunityFragment = (AddCommunityFragment) getChildFragmentManager().findFragmentById(R.id.lytNoCommunity);
        if (noCommunityFragment == null) {
            noCommunityFragment = new AddCommunityFragment();
        }
        myCommunityTopicListFragment = (MyCommunityTopicListFragment) getChildFragmentManager().findFragmentById(R.id.lytTopic1);
        if (myCommunityTopicListFragment == null) {
            myCommunityTopicListFragment = new MyCommunityTopicListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.lytTopic1, myCommunityTopicListFragment).commit();
        }
        // Registered for the fragment's whole life, matched by the unregister in onDestroy, so
        // join messages are received even while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Checked on every view creation, after the base view exists so R.id.lytNoCommunity is
        // available.
        if (!noCommunityFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.lytNoCommunity, noCommunityFragment).commit();
        }
        ButterKnife.bind(MyCommunityFragment.this, view);
        return view;
    }

    private void reqCheckJoinCommunity() {
        IHttpRequest httpRequest = new MyHttpRequest(getContext());
        httpRequest.get(UrlCenter.CHECK_JOINS, null, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Replies that arrive after the fragment is detached or being removed are dropped
                // before any transaction is attempted.
                if (MyCommunityFragment.this == null || MyCommunityFragment.this.isDetached() || MyCommunityFragment.this.isRemoving()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optBoolean yields false when the key is missing, so a reply without isJoin
                    // counts as not joined. The flag is stored first and hasCommunity reads it
                    // back: {"isJoin":true} loads the community and hides the empty state,
                    // anything else shows it.
                    boolean isJoin = jsonObject.optBoolean("isJoin");
                    SpDao.setHasCommunity(MyApplication.getAppContext(), isJoin);
                    if (hasCommunity()) {
                        reqMyCommunity();
                        getChildFragmentManager().beginTransaction().hide(noCommunityFragment).commitAllowingStateLoss();
                    } else {
                        getChildFragmentManager().beginTransaction().show(noCommunityFragment).commitAllowingStateLoss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                // A failed check leaves the stored flag and the empty-state visibility as they
                // were.
                super.onFailure(e, errorNo, strMsg);
            }
        });
    }


    private void reqMyCommunity() {

        IHttpRequest httpRequest = new MyHttpRequest(getContext());
        // Failure only runs the base handling, so the header and tabs keep their previous
        // contents.
        httpRequest.get(UrlCenter.MY_COMMUNITY, null, new DataRequestListener<MyCommunityBean>(MyCommunityBean.class) {
            @Override
            public void onSuccess(MyCommunityBean communityBean) {
                super.onSuccess(communityBean);
                updateMyCommunityViews(communityBean);

            }

            @Override
            public void onFailure(Throwable e, int errorNo, String strMsg) {
                super.onFailure(e, errorNo, strMsg);
            }
        });

    }

    private void updateMyCommunityViews(MyCommunityBean communityBean) {
        // tvCount is nulled by ButterKnife.unbind in onDestroyView, so a reply arriving after the
        // view is gone returns here before touching any view.
        if (tvCount == null) {
            return;
        }
        MyCommunityBean.CommunityBean community = communityBean.getCommunity();
        tvCount.setText("发布数" + community.getTotal_topic() + "     人气数" + community.getPopular_value());
        tvName.setText(community.getName());

        // Memory and disk caching are both skipped, so the icon is downloaded again on every
        // update; a failed load shows ic_def_img, and the image is rounded by the helper
        // transformation.
        Glide.with(getActivity()).load(community.getPic()).error(R.drawable.ic_def_img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideHelper
                .RoundTransformation(getActivity())).into(ivIcon);

        // The broadcast block is shown only for a non-empty list; null and empty both hide it.
        if (communityBean.getBroadcast() != null && communityBean.getBroadcast().size() > 0) {
            lytTopic1.setVisibility(View.VISIBLE);
            myCommunityTopicListFragment.setBroadcasts(communityBean.getBroadcast());

        } else {
            lytTopic1.setVisibility(View.GONE);
        }

        // Old pages and adapter are cleared before rebuilding, so a community with no topics ends
        // with an empty pager rather than stale tabs.
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        // This local list shadows the static field: tabs come from the community reply, while the
        // static list is left for the release picker.
        List<TopicBean> topicBeanList = communityBean.getTopicList();
        if (topicBeanList != null && topicBeanList.size() > 0) {
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
            for (TopicBean topicBean : topicBeanList) {
                // Each tab page receives its topic id, type 0 and the community id as arguments;
                // the tab title is the topic name.
                Bundle bundle = new Bundle();
                bundle.putInt("topicId", topicBean.getId());
                bundle.putInt("type", 0);
                bundle.putInt("communityId", community.getId());
                creator.add(topicBean.getName(), CommunityThreadListFragment.class, bundle);
            }
            FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), creator.create());
            viewPager.setAdapter(adapter);
            // The tab strip is attached after the adapter is set, so it takes its titles from the
            // new adapter.
            stlType.setViewPager(viewPager);
            viewPager.invalidate();
        }
    }

    // Type 1: a community was joined, so hide the empty state and load it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityMessage(CommunityMessage message) {
        // Only the join type is handled; other message types are ignored. Delivery on the main
        // thread lets the transaction and request start directly.
        if (message.type == CommunityMessage.TYPE_ADD_COMMUNITY) {
            getChildFragmentManager().beginTransaction().hide(noCommunityFragment).commitAllowingStateLoss();
            SpDao.setHasCommunity(getContext(), true);
            reqMyCommunity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the async callbacks test those fields before updating
        // views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // The join check and the topic request run in parallel; only the topic request stops the
        // refresh spinner.
        reqCheckJoinCommunity();
        reqTopicBeanList();
    }

    boolean hasCommunity() {
        // Reads the persisted flag, which the join check, the quit request and the join message
        // all write.
        return SpDao.hasCommunity(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag hides the empty state at once, before the server answers; both requests
        // then refresh the screen.
        if (hasCommunity()) {
            getChildFragmentManager().beginTransaction().hide(noCommunityFragment).commit();
        }
        reqCheckJoinCommunity();
        reqTopicBeanList();
    }
}
