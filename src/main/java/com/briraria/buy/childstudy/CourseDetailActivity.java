/*
 * Shows one course's details: an image carousel, name, price, sold count and lesson length, plus a
 * summary tab and a comment tab. It can be started with either a full course bean or only a course
 * id; reqCourseDetail fetches the full detail using whichever one is present, then stores the
 * result in courseBean and fills the views through updateViews. The collect, share and
 * choose-class handlers all act on that shared courseBean. As the app bar scrolls, the toolbar's
 * background alpha follows the tab strip's position on screen. The activity also listens on
 * EventBus for PayMessage events and closes itself when one reports success.
 */
package com.briraria.buy.childstudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.customviews.ImageViewPager;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.childstudy.beans.CourseDetailBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailActivity extends LoadableActivity {
    @Bind(R.id.ivp)
    ImageViewPager imageViewPager;
    @Bind(R.id.indicator)
    SmartTabLayout indicator;
    @Bind(R.id.btnCollect)
    ImageButton btnCollect;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvCost)
    TextView tvCost;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvSoldCount)
    TextView tvSoldCount;
    @Bind(R.id.btnChooseClass)
    Button btnChooseClass;
    @Bind(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.toolbar11)
    RelativeLayout toolbar11;
    @Bind(R.id.lytHeadContent)
    AppBarLayout lytHeadContent;

    /**
     * Holds either the bean passed in the intent or, after a successful load, the freshly fetched
     * bean; the collect, share and choose-class handlers read it, so they see server state only
     * once the request has succeeded.
     */
    private CourseDetailBean courseBean;
    private String courseId;
    /**
     * Despite its name, this holds the toolbar's fade target: 65dp converted to pixels in
     * onCreate, the screen Y at which the toolbar becomes fully opaque.
     */
    int statusBarHeight=0;
    @OnClick(R.id.btnCollect)
    public void onBtnCollectClicked() {
        IHttpRequest request=new MyHttpRequest(this);
        if(courseBean!=null) {
            String url=String.format(UrlCenter.COLLECT_COURSE,""+courseBean.getId());
            if (courseBean.isFavorite()) {
                request.delete(url, new UrlParams(), new DataRequestListener<String>(String.class){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        EasyToast.showToast(CourseDetailActivity.this,"取消收藏成功！");
                        courseBean.setFavorite(false);
                        updateCollectView(false);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        super.onFailure(error, errorNo, strMsg);
                        EasyToast.showToast(CourseDetailActivity.this,strMsg);
                    }
                });
            } else {
                request.post(url, new UrlParams(), new DataRequestListener<String>(String.class){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        EasyToast.showToast(CourseDetailActivity.this,"收藏成功！");
                        courseBean.setFavorite(true);
                        updateCollectView(true);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        super.onFailure(error, errorNo, strMsg);
                        EasyToast.showToast(CourseDetailActivity.this,strMsg);
                    }
                });
            }
        }
    }

    @OnClick(R.id.btnBack)
    public void onBtnBackClicked() {
        finish();
    }

    @OnClick(R.id.btnChooseClass)
    public void onBtnChooseClassClicked() {
        ChooseClassActivity.start(this,courseBean);
    }

    @OnClick(R.id.btnShare)
    public void onBtnShareClicked() {
        // Sharing needs a cover image. The course name is passed for both text arguments and the
        // cover URL for both image arguments, together with the id as a string.
        if(courseBean!=null) {
            if (TextUtils.isEmpty(courseBean.getCover())) {
                EasyToast.showToast(this, "没有可以分享的图片！");
            } else {
                CourseShareFragment.showShareFragment(this, courseBean.getName(), courseBean.getName(),courseBean.getCover(),courseBean.getCover(),""+courseBean.getId(),CourseShareFragment.TYPE_COURSE);
            }
        }
    }

    /**
     * Both start overloads put a single extra; onCreate reads both keys, so whichever one is
     * absent is simply null.
     */
    public static void start(Context fromContext, CourseDetailBean courseBean) {
        Intent intent = new Intent(fromContext, CourseDetailActivity.class);
        intent.putExtra("courseBean", courseBean);
        fromContext.startActivity(intent);
    }

    public static void start(Context fromContext, String courseId) {
        Intent intent = new Intent(fromContext, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean may arrive straight from the list screen, so its fields are shown only once
        // reqCourseDetail replaces it with the server's copy.
        courseBean = (CourseDetailBean) getIntent().getSerializableExtra("courseBean");
        courseId = getIntent().getStringExtra("courseId");
        hideToolbar();

        // From Lollipop on, the content is laid out behind a transparent status bar, so the header
        // image reaches the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = DimensionUtil.dip2px(this, 65);
        // The delay lets the first layout pass finish before the tab strip's starting screen Y is
        // recorded; until then originTabLayoutY stays 0 and the scroll listener below does
        // nothing.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location=new int[2];
                tabLayout.getLocationOnScreen(location);
                originTabLayoutY=location[1];

            }
        },200);
        toolbar11.setBackgroundResource(R.color.shop_common_yellow);
        // The toolbar starts fully opaque; the first scroll event recomputes its alpha.
        toolbar11.getBackground().setAlpha(255);
        final int finalStatusBarY = statusBarHeight;
        Log.e("wh","ttt = finalStatusBarY"+ finalStatusBarY);
        lytHeadContent.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int[] location;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // fade the toolbar background in as the tab layout scrolls up towards it
                if(originTabLayoutY>statusBarHeight){
                    location=new int[2];
                    tabLayout.getLocationOnScreen(location);
                    // Maps the tab strip's current Y linearly between its starting Y and the
                    // target Y. For example, with a start of 600 and a target of 195: at 600 the
                    // alpha is 255 and the background becomes transparent; at 397 the alpha is
                    // about 127, giving a half-opaque background; at 195 the alpha is 0, giving a
                    // fully opaque background. Positions outside that range produce values beyond
                    // 0 to 255.
                    int alpha = (int) (255.0F*(location[1]-finalStatusBarY)/(originTabLayoutY-finalStatusBarY));
                    Log.e("pww","alpha = "+alpha);
                    toolbar11.getBackground().setAlpha(255-alpha);
                }
            }
        });
        // Starts the loading flow, whose onStartLoading override below issues the detail request;
        // registration here is paired with the unregister in onDestroy.
        startLoading();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();



        EventBus.getDefault().unregister(this);
    }
    /**
     * 在main thread 中接收廣播
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PayMessage event){
        if(event.result==1){
            this.finish();
        }
    }
    /**
     * The tab strip's screen Y captured 200 ms after creation; it is the zero-alpha end of the
     * toolbar fade.
     */
    int originTabLayoutY ;
    private void setCommentTabTitle(int size){
        String title="评价（"+size+"）";
        // Index 1 is the comment tab, because updateViews adds the summary tab first; the label is
        // changed only if the tab view is a TextView.
        View view = tabLayout.getTabAt(1);
        if(view instanceof TextView){
            TextView tvTitle= (TextView) view;
            tvTitle.setText(title);
        }
    }
    private void updateViews(CourseDetailBean bean) {
        // Both tab fragments receive the same bundle. The bundle holds the courseBean field, which
        // reqCourseDetail has already set to this bean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseBean", courseBean);
        String commentTitle="评价（"+courseBean.getCmnt_count()+"）";
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("课程概述", CourseSummaryFragment.class, bundle)
                        .add(commentTitle, CourseCommentListFragment.class, bundle)
                        .create());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The images field is a comma-separated URL list, so "a.jpg,b.jpg" becomes two carousel
        // pages; without images, the carousel is left unconfigured.
        if (!TextUtils.isEmpty(bean.getImages()) && bean.getImages().length() > 0&&imageViewPager!=null) {
            String[] urls = bean.getImages().split("\\,");
            imageViewPager.setupDefaultDrawableId(R.mipmap.def_img_large);
            imageViewPager.setupUrls(urls);
        }
        tvName.setText(bean.getName());
        tvCost.setText("￥" + bean.getLowest_price() + "起");
        tvSoldCount.setText("已售" + bean.getSale_volume());
        tvTime.setText("每课时长：" + bean.getLesson_minutes() + "分钟");
        setCommentTabTitle(bean.getCmnt_count());
        updateCollectView(bean.isFavorite());
    }

    void updateCollectView(boolean fav) {
        if (fav) {
            btnCollect.setImageResource(R.mipmap.ic_collect);
        } else {
            btnCollect.setImageResource(R.mipmap.ic_uncollected);
        }
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_course_detail, null);
    }

    @Override
    public void onStartLoading() {
        reqCourseDetail();
    }


    /**
     * Uses the bean's id when a bean exists, otherwise the id from the intent; the same value goes
     * both into the URL template and into the id query parameter.
     */
    public void reqCourseDetail() {
        IHttpRequest request = new MyHttpRequest(this);
        String realId;
        if (courseBean == null) {
            realId = courseId + "";
        } else {
            realId = courseBean.getId() + "";
        }
        String url = String.format(UrlCenter.COURSE_DETAIL, realId);
        UrlParams params = new UrlParams();
        params.put("id", realId);
        request.get(url, params, new DataRequestListener<CourseDetailBean>(CourseDetailBean.class) {
            @Override
            public void onSuccess(CourseDetailBean data) {
                super.onSuccess(data);
                courseBean = data;
                updateViews(data);
                setState(CompState.DATA);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                EasyToast.showToast(CourseDetailActivity.this, strMsg);
                // The state is set to DATA on failure as well, so the loading view is dismissed
                // and the layout is shown with whatever it already holds, after a toast with the
                // server message.
                setState(CompState.DATA);
            }
        });
    }
}
