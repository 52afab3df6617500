/*
 * Shows one shop item's detail page in buy or rent mode. onCreate binds the views, initView wires
 * the rent-rules link and the limit-layout delegate, and initData reads the type and id from the
 * intent, sets the initial visibility, builds the three-tab pager and starts the detail request.
 * The response is stored in mGoodsDetail and drawn by updateGoodsDetail, which picks the buy or
 * rent header from the server's goods type. The rent, buy, add-to-cart, collect, package and
 * service handlers all read that stored detail and return without effect until it has arrived. The
 * cart count and the favorite state are refreshed by separate requests whose callbacks update the
 * badge and the collect icon.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.ProgressFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.buy.R;
import com.briraria.buy.old.common.FlexboxChooseControler;
import com.briraria.buy.old.postimage.GoodsServerListFragment;
import com.briraria.buy.old.postimage.GoodsTaocanListDialogFragment;
import com.briraria.buy.shop.adapter.GoodsDetailPagerAdapter;
import com.briraria.buy.shop.common.ShopConstant;
import com.briraria.buy.shop.fragment.AppraiseFragment;
import com.briraria.buy.shop.fragment.DetailFragment;
import com.briraria.buy.shop.fragment.GoodFAQListFragment;
import com.briraria.buy.shop.fragment.GoodTaocanListActivity;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.shop.module.RentRuleBean;
import com.obbemex.shop.repository.data.ShopCartNumberBean;
import com.briraria.buy.shop.service.ShopService;
import com.briraria.buy.shop.view.ShoppingBuyDialog;
import com.briraria.buy.shop.view.ShoppingRentDialog;
import com.briraria.buy.shop.view.shopitem.itembanner.ItemBanner;
import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.SimpleGoodsDetail;
import com.briraria.buy.v2.module.goods.detail.GoodsDetailLimitLayoutDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {
    /**
     * initData compares the intent's detail type against these two values and the literal 4. Any
     * other value leaves the buy and rent containers as the layout defines them.
     */
    public  static int DETAIL_TPYE_BUY = 1;
    public  static int DETAIL_TYPE_RENT = 2;
    /**
     * Intent extra keys written by the start methods and read back in initData.
     */
    private static String KEY_GOODS_ID = "goods_id";
    private static String KEY_DETAIL_TYPE = "detail_type";
    @Bind(R.id.ll_detail_buy)
    LinearLayout mLlDetaiBuy;//购买详情
    @Bind(R.id.ll_detail_rent)
    LinearLayout mLlDetailRent;//租赁详情
    @Bind(R.id.banner)
    ItemBanner mBanner;
    @Bind(R.id.tv_buy_goods_introduction)
    TextView mTvBuyGoodsIntroduction;//商品介绍
    @Bind(R.id.tv_buy_price)
    TextView mTvBuyPrice;//购买价格
    @Bind(R.id.tv_buy_stock_num)
    TextView mTvBuyStockNum;//库存数量
    @Bind(R.id.tv_buy_goods_carriage)
    TextView mTvBuyGoodsCarriage;//运费说明
    @Bind(R.id.tv_buy_goods_has_sold)
    TextView mTvBuyGoodsHasSold;//售出商品数量
    @Bind(R.id.ll_buy)
    LinearLayout mLLbuy;//购买底部布局
    @Bind(R.id.tv_rent_goods_introduction)
    TextView mTvRentGoodsIntroduction;//商品介绍
    @Bind(R.id.tv_rent_price)
    TextView mTvRentPrice;//月租金
    @Bind(R.id.tv_rent_goods_cash_pledge)
    TextView mTvRentCashPledge;//押金价格
    @Bind(R.id.btn_rent)
    Button mBtnRent;
    @Bind(R.id.tvTaoCan)
    TextView tvTaoCan;
    @Bind(R.id.lytTaocan)
    LinearLayout lytTaocan;
    @Bind(R.id.lytServer)
    LinearLayout lytServer;
    @Bind(R.id.flytService)
    FlexboxLayout flytService;
    @Bind(R.id.main_content)
    RelativeLayout mLlMainContent;
    @Bind(R.id.btnCollect)
    ImageButton mImgButtonCollect;
    @Bind(R.id.tv_added_num)
    TextView mTvAddedNum;
    @Bind(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.rl_top_bar)
    RelativeLayout mRlTopBar;

    /**
     * Created only when rent data has a non-empty service list. It inflates one
     * flexitem_goods_server view per service into flytService.
     */
    FlexboxChooseControler serverFlexControler;//选择服务

    /**
     * Created on the first add-to-cart tap and reused for later taps, so it keeps the detail
     * object it was built with.
     */
    private ShoppingBuyDialog shoppingBuyDialog;//购买弹框

    /**
     * The order is detail, appraisals, consultations. The pager adapter pairs these fragments with
     * mTitleList by index.
     */
    private List<Fragment> fragmentList;

    public TabLayout tabLayout;
    private List<String> mTitleList = new ArrayList<>();

    /**
     * Null until the detail request succeeds, and most click handlers return early while it is
     * null.
     */
    private GoodsDetail mGoodsDetail;

    private AddressBean mAddressBean;

    /**
     * Filled from the platform status_bar_height dimension in addAppbarListener. It stays 0 if
     * that resource is not found.
     */
    int statusBarHeight = 0;

    /**
     * Screen y of the tab bar, measured 200 ms after setup. It is 0 before then, and the offset
     * listener treats that as not yet measured.
     */
    int originTabLayoutHeight;

    private boolean mIsFavorite = false;

    /**
     * Holds the latest rent-rules dialog so that its close image can dismiss it.
     */
    AlertDialog alertDialogQuest = null;

    /**
     * @param context
     * @param goodsId
     */
    public static void start(Context context, int goodsId) {
        // Omits the detail type, so initData falls back to buy.
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra(KEY_GOODS_ID, goodsId);
        context.startActivity(starter);
    }

    /**
     * @param context
     * @param goodsId
     */
    public static void start(Context context, int detailType, int goodsId) {
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra(KEY_DETAIL_TYPE, detailType);
        starter.putExtra(KEY_GOODS_ID, goodsId);
        context.startActivity(starter);
    }
    private static String TEST_KEY_GOODS_DETAIL_TEST = "simple_goods_TEST";
    private static String TEST_KEY_GOODS_ID = "simple_goods";
    /**
     * The simple detail object and the full detail object are stored under separate extra keys.
     * initData reads neither of them, only the type and the id, so the id is taken from the object.
     */
    public static void start(Context context, int detailType, SimpleGoodsDetail __goodsDetail) {
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra(KEY_DETAIL_TYPE, detailType);
        starter.putExtra(KEY_GOODS_ID, __goodsDetail.getId());
        starter.putExtra(TEST_KEY_GOODS_ID, __goodsDetail);
        context.startActivity(starter);
    }
    /**
     * Works like the SimpleGoodsDetail starter, but takes a full GoodsDetail, which goes under
     * TEST_KEY_GOODS_DETAIL_TEST. The id is copied out of the object for initData.
     */
    public static void start(Context context, int detailType, GoodsDetail _goodsDetail) {
        Intent starter = new Intent(context, GoodsDetailActivity.class);
        starter.putExtra(KEY_DETAIL_TYPE, detailType);
        starter.putExtra(KEY_GOODS_ID, _goodsDetail.getId());
        starter.putExtra(TEST_KEY_GOODS_DETAIL_TEST, _goodsDetail);
        context.startActivity(starter);
    }

    /**
     * Created and hidden in initView. updateGoodsDetail shows and fills it only for goods type 4.
     */
    private GoodsDetailLimitLayoutDelegate goodsDetailLimitLayoutDelegate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView and initData because both touch bound fields. initView
        // must precede initData because the detail response can reach
        // goodsDetailLimitLayoutDelegate, and initData must create progressFragment before
        // getNetData shows it.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Created in initData. showProgress assumes it is non-null, while dismissProgress checks for
     * null.
     */
    private ProgressFragment progressFragment;
    /**
     * Starts from the intent and is replaced by the server's goods type once the detail arrives.
     */
    private int mDetailType;
    /**
     * Sent with the detail, appraisal and favorite requests; it is 0 when the intent carried no
     * id.
     */
    private int mGoodsId;

    private DetailFragment mFragmentDetail;
    private GoodFAQListFragment faqListFragment;

    private void initData() {
        progressFragment = new ProgressFragment();

        // A missing detail type defaults to buy and a missing goods id to 0. Starters that pass a
        // detail object supply that object's id.
        mDetailType = getIntent().getIntExtra(KEY_DETAIL_TYPE, DETAIL_TPYE_BUY);
        mGoodsId = getIntent().getIntExtra(KEY_GOODS_ID, 0);

        // Buy mode hides the rent header and the rent button and shows the bottom buy bar. It is
        // the only branch that requests the cart count here.
        if (mDetailType == DETAIL_TPYE_BUY) {
            mLlDetaiBuy.setVisibility(View.VISIBLE);
            mLlDetailRent.setVisibility(View.GONE);
            mLLbuy.setVisibility(View.VISIBLE);
            mBtnRent.setVisibility(View.GONE);
            lytTaocan.setVisibility(View.GONE);
            lytServer.setVisibility(View.GONE);
            getCartNum();
        } else if (mDetailType == DETAIL_TYPE_RENT) {
            mLlDetaiBuy.setVisibility(View.GONE);
            mLlDetailRent.setVisibility(View.VISIBLE);
            mLLbuy.setVisibility(View.GONE);
            mBtnRent.setVisibility(View.VISIBLE);
            mBtnRent.setClickable(false);
            mBtnRent.setBackgroundColor(getResources().getColor(R.color.btn_unclick_bg));
            mBtnRent.setText("");
        } else if (mDetailType == 4) {
            mLlDetaiBuy.setVisibility(View.GONE);
            mLlDetailRent.setVisibility(View.VISIBLE);
            mLLbuy.setVisibility(View.GONE);
            mBtnRent.setVisibility(View.VISIBLE);
            mBtnRent.setClickable(false);
            mBtnRent.setBackgroundColor(getResources().getColor(R.color.btn_unclick_bg));
            mBtnRent.setText("");
        }

        // Titles are index-aligned with fragmentList below, so the tab at position 1 shows 评价 over
        // the AppraiseFragment.
        mTitleList.add("商品详情");
        mTitleList.add("评价");
        mTitleList.add("咨询");

        fragmentList = new ArrayList<>();
        mFragmentDetail = new DetailFragment();
        faqListFragment = new GoodFAQListFragment();
        // The appraisal fragment gets the id as text; for example, id 57 becomes "57". The other
        // two fragments are filled later from the detail response.
        AppraiseFragment mFragmentAppraise = AppraiseFragment.newInstance(mGoodsId+"");
        fragmentList.add(mFragmentDetail);
        fragmentList.add(mFragmentAppraise);
        fragmentList.add(faqListFragment);

        GoodsDetailPagerAdapter pagerAdapter = new GoodsDetailPagerAdapter(getSupportFragmentManager(), fragmentList, mTitleList);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page within range of the current one, so none
        // of the three fragments is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The request starts only after the pager fragments exist, because its callback writes
        // into mFragmentDetail and faqListFragment.
        getNetData();
        addAppbarListener();
    }

    /**
     * Fades the top bar from transparent to opaque as the tab bar scrolls up toward the status
     * bar.
     */
    private void addAppbarListener() {
        //状态栏高度：作用，适配不同版本的高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, and in that case
        // statusBarHeight keeps 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Delayed so the tab bar has been laid out before its position is read. Until this runs,
        // originTabLayoutHeight is 0 and the offset listener below does nothing.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2]; //- OK now have location[0]=x, location[1]=y
                tabLayout.getLocationOnScreen(location);
                originTabLayoutHeight = location[1];//偏移高度
            }
        }, 200);

        // The bar starts fully opaque. The first offset callback after measurement sets its alpha
        // from the tab position.
        mRlTopBar.setBackgroundResource(R.color.shop_common_yellow);
        mRlTopBar.getBackground().setAlpha(255);
        final int finalStatusBarHeight = statusBarHeight;
        //滚动监听：透明打底
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            int[] location;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //当tab接近状态栏时，顶部栏背景逐渐变为不透明
                if (originTabLayoutHeight > statusBarHeight) {
                    location = new int[2]; //- OK now have location[0]=x, location[1]=y
                    tabLayout.getLocationOnScreen(location);
                    // Example: the tab was measured at y 600, the status bar is 60 and the tab is
                    // now at y 330. diff is 270, so alpha is 270*255/540 = 127, about half opaque.
                    // With the tab back at y 600 or below, diff is 0 or less and alpha is 0.
                    int diff = originTabLayoutHeight - location[1];
                    if (diff > 0) {
                        mRlTopBar.getBackground().setAlpha(diff * 255 / (originTabLayoutHeight - finalStatusBarHeight));
                    } else {
                        mRlTopBar.getBackground().setAlpha(0);
                    }
                }
            }
        });
    }

    /**
     * Progress is shown before the request and hidden on both outcomes. A null body or a failure
     * leaves mGoodsDetail null and the page in the state initData set.
     */
    private void getNetData() {
        showProgress();
        ShopService.getInstance().getGoodsDetail(this, mGoodsId, new DataRequestListener<GoodsDetail>(GoodsDetail.class) {
            @Override
            public void onSuccess(GoodsDetail response) {
                super.onSuccess(response);
                dismissProgress();
                if (response != null) {
                    // mGoodsDetail must be assigned before updateGoodsDetail runs, because
                    // setTopRentData reads the expert-rent fields from this stored field rather
                    // than from its argument.
                    mGoodsDetail = response;
                    updateGoodsDetail(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                dismissProgress();
            }
        });
    }

    private void updateGoodsDetail(GoodsDetail goodsDetail) {
        //设置图片：顶部
        String goods_images = goodsDetail.getGoods_images();
        if (!TextUtils.isEmpty(goods_images)) {
            // Image URLs arrive as one comma-separated string; for example, "a.jpg,b.jpg" gives
            // two banner pages. An empty or null string leaves the banner untouched.
            String[] split = goods_images.split(",");
            List<String> strings = Arrays.asList(split);
            setBannerData(mBanner, strings);
        }
        // Replaces the intent's type with the server's, so the header chosen below can differ from
        // the one initData showed. Only the header containers are switched here; the bottom buy
        // bar and the rent button keep the visibility initData gave them.
        mDetailType = goodsDetail.getGoods_type();
        //顶部数据
        if (goodsDetail.getGoods_type() == ShopConstant.GoodsType.RENT) {
            mLlDetaiBuy.setVisibility(View.GONE);
            mLlDetailRent.setVisibility(View.VISIBLE);
            setTopRentData(goodsDetail);
        } else if (goodsDetail.getGoods_type() == 4) {
            goodsDetailLimitLayoutDelegate.updateView(goodsDetail);
            goodsDetailLimitLayoutDelegate.setVisibility(true);
            mLlDetaiBuy.setVisibility(View.GONE);
            mLlDetailRent.setVisibility(View.VISIBLE);
            setTopRentData(goodsDetail);
        } else {
            mLlDetaiBuy.setVisibility(View.VISIBLE);
            mLlDetailRent.setVisibility(View.GONE);
            setTopBuyData(goodsDetail);
        }
        //商品介绍
        if (!TextUtils.isEmpty(goodsDetail.getDetail())) {
            mFragmentDetail.setDetail(goodsDetail.getDetail());
        }
        //是否收藏
        if (goodsDetail.isFavorite()) {
            mImgButtonCollect.setImageResource(R.mipmap.ic_collect);
        }
        //咨询列表
        if (goodsDetail.getConsult_list() != null && goodsDetail.getConsult_list().size() > 0) {
            faqListFragment.setData(goodsDetail.getConsult_list());
        }
    }

    private void setBannerData(ItemBanner itemBanner, List urls) {
        itemBanner.initData(urls, false);
    }

    private void setTopBuyData(GoodsDetail goodsDetail) {
        //商品介绍

        mTvBuyGoodsIntroduction.setText(goodsDetail.getGoods_name());
        // The price is prefixed with ¥ by string concatenation. The stock, sold and carriage lines
        // use format strings from resources, so their placeholders must match the types the
        // getters return.
        mTvBuyPrice.setText("¥"+goodsDetail.getPrice()+"");
        //库存：
        mTvBuyStockNum.setText(String.format(getString(R.string.shop_goods_stock_num), goodsDetail.getStock()));
        //已售
        mTvBuyGoodsHasSold.setText(String.format(getString(R.string.shop_goods_has_sold), goodsDetail.getSales()));
        //运费
        mTvBuyGoodsCarriage.setText(String.format(getString(R.string.shop_goods_carriage), goodsDetail.getTrans_fee()));

    }

    /**
     * Fills the rent header, decides the rent button state, and builds the service tags and the
     * package summary. Several views are looked up by id here even where a bound field exists; the
     * lookup and the field refer to the same view.
     */
    private void setTopRentData(final GoodsDetail goodsDetail) {
        //商品简介
        mTvRentGoodsIntroduction.setText(goodsDetail.getGoods_name());
        //押金
        TextView tv_rent_goods_cash_pledge = (TextView) findViewById(R.id.tv_rent_goods_cash_pledge);
        tv_rent_goods_cash_pledge.setText(String.format(getString(R.string.shop_goods_cash_pledge), goodsDetail.getDeposit()));

        //起租期限
        TextView tvMinimumBorrow = (TextView) findViewById(R.id.tvMinimumBorrow);
        tvMinimumBorrow.setText(String.format(getString(R.string.shop_goods_min_rent_day), goodsDetail.getMin_rent_day()));

        //租赁邮费
        TextView tvPostage = (TextView) findViewById(R.id.tvPostage);
        tvPostage.setText(String.format(getString(R.string.shop_goods_postage), goodsDetail.getTrans_fee()));

        //月租金
        TextView tv_rent_price = (TextView) findViewById(R.id.tv_rent_price);
        tv_rent_price.setText(String.format(getString(R.string.shop_goods_rent_price_1), goodsDetail.getPrice()));

        //商品标价
        TextView tvTagPrice = (TextView) findViewById(R.id.tvTagPrice);
        tvTagPrice.setText(String.format(getString(R.string.shop_goods_tag_price), goodsDetail.getTag_price()));

        //认证
        TextView tvRenZheng = (TextView) findViewById(R.id.tvRenZheng);

        // The certification line is shown only when there is remark text.
        if (!TextUtils.isEmpty(goodsDetail.getRemark())) {
            tvRenZheng.setVisibility(View.VISIBLE);
            tvRenZheng.setText(goodsDetail.getRemark());
        } else {
            tvRenZheng.setVisibility(View.GONE);
        }

        // When is_expert_rent is 1, the button stays disabled and, if a date is present, shows
        // that date followed by the rent-start string. Any other value enables the button with the
        // rent-now text in the highlight color.
        if (mGoodsDetail.getIs_expert_rent() == 1) {
            //设置按钮不可点击
            mBtnRent.setClickable(false);
            mBtnRent.setBackgroundColor(getResources().getColor(R.color.btn_unclick_bg));
            if (!TextUtils.isEmpty(mGoodsDetail.getExpert_rent_date())) {
                mBtnRent.setText(mGoodsDetail.getExpert_rent_date() + getString(R.string.shop_rent_start));
            }
        } else {
            mBtnRent.setClickable(true);
            mBtnRent.setText(getString(R.string.shop_rent_now));
            mBtnRent.setBackgroundColor(getResources().getColor(R.color.shop_common_yellow));
        }
        //服务
        final List<GoodsDetail.ServerListBean> serverList = goodsDetail.getServer_list();
        // Adds one flex item per service, each labelled by position with that service's title. A
        // null or empty list hides the container.
        if (serverList != null && serverList.size() > 0) {
            flytService.setVisibility(View.VISIBLE);
            serverFlexControler = new FlexboxChooseControler(
                    this, serverList.size(),
                    flytService, R.layout.flexitem_goods_server,
                    FlexboxChooseControler.Mode.Display, new FlexboxChooseControler.OnItemViewInflatedListener() {
                @Override
                public void onInflated(int position, View tagView) {
                    TextView tvLevel = (TextView) tagView.findViewById(R.id.tvLevel);
                    tvLevel.setText(serverList.get(position).getTitle());
                }
            });
        } else {
            flytService.setVisibility(View.GONE);
        }

        //套餐
        final List<GoodsDetail.PackageListBean> packageListBeanList = goodsDetail.getPackage_list();

        if (packageListBeanList != null && packageListBeanList.size() > 0) {
            // Both format strings take the package count and the first package's name. One package
            // uses x_taocan; two or more use x_taocan_more, so three packages whose first is named
            // A fill x_taocan_more with 3 and A.
            if (packageListBeanList.size() == 1) {
                tvTaoCan.setText(String.format(getString(R.string.x_taocan), packageListBeanList.size(), packageListBeanList.get(0).getName()));
            } else {
                tvTaoCan.setText(String.format(getString(R.string.x_taocan_more), packageListBeanList.size(), packageListBeanList.get(0).getName()));
            }
            lytTaocan.setVisibility(View.VISIBLE);
        } else {
            lytTaocan.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        hideToolbar();
        getCustomToolbar().setBackgroundColor(getResources().getColor(R.color.shop_common_yellow));
        enableBackButton();

        // The rent-rules link has no bound field, so its listener is set by hand. Each tap fetches
        // the rules again.
        findViewById(R.id.tvRentRules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestion();
            }
        });


        // Created here, before any detail response can arrive, so updateGoodsDetail can use it for
        // type 4 goods.
        goodsDetailLimitLayoutDelegate = new GoodsDetailLimitLayoutDelegate(this);
        goodsDetailLimitLayoutDelegate.setVisibility(false);

    }

    /**
     * Fetches the rent rules and shows them in a dialog inflated from shop_dialog_rent_question. A
     * null body or a failure shows a toast instead.
     */
    void requestion() {
        ShopService.getInstance().getRentRule(this, new DataRequestListener<RentRuleBean>(RentRuleBean.class) {
            @Override
            public void onSuccess(final RentRuleBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // Each non-null list adds its heading line and then one line per entry, and an
                    // empty list still adds its heading. For example, discounts A and B with no
                    // overdue list give the heading, A and B, each followed by a newline.
                    String content = "";
                    //优惠
                    List<String> list1 = response.getDiscount();
                    if (list1 != null) {
                        content += getString(R.string.shop_rent_discount) + "\n";
                        for (String s : list1) {
                            content += s + "\n";
                        }
                    }

                    //惩罚
                    List<String> list2 = response.getOverdue();
                    if (list2 != null) {
                        content += getString(R.string.shop_rent_punishment) + "\n";
                        for (String s : list2) {
                            content += s + "\n";
                        }
                    }
                    View view = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.shop_dialog_rent_question, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                    view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses whichever dialog the field holds, which is the one created
                            // by the latest successful request.
                            if (alertDialogQuest != null) {
                                alertDialogQuest.dismiss();
                            }
                        }
                    });
                    textView.setText(content);
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailActivity.this);
                    builder.setView(view);
                    // Stored in the field so the close image can reach it; a later request
                    // replaces the reference.
                    alertDialogQuest = builder.create();
                    alertDialogQuest.show();
                } else {
                    EasyToast.showToast(GoodsDetailActivity.this, "获取租赁规则失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                EasyToast.showToast(GoodsDetailActivity.this, "获取租赁规则失败");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the binder's unbind, which nulls every bound view field after the base class has
        // finished its teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group.
        return inflater.inflate(R.layout.activity_goods_detail, null);
    }

    //商品点击立即租赁
    @OnClick(R.id.btn_rent)
    void rent() {
        // Opens a new rent dialog for the loaded detail on every tap and does nothing before the
        // detail arrives.
        if (mGoodsDetail != null) {
            ShoppingRentDialog shoppingRentDialog = new ShoppingRentDialog(this, mGoodsDetail);
            shoppingRentDialog.show();
        }
    }

    //商品点击立即购买
    @OnClick(R.id.btn_buy)
    void buy() {
        // Creates a new buy dialog on every tap, whereas addShopCart reuses a single dialog.
        if (mGoodsDetail != null) {
            ShoppingBuyDialog shoppingBuyDialog = new ShoppingBuyDialog(this, mGoodsDetail, ShoppingBuyDialog.TYPE_BUY);
            shoppingBuyDialog.show();
        }
    }

    //加入购物车
    @OnClick(R.id.btn_add_shopcart)
    void addShopCart() {

        if (mGoodsDetail != null) {
            // Built once. Its success callback fetches the cart count again so the badge includes
            // the added item.
            if (shoppingBuyDialog == null) {
                shoppingBuyDialog = new ShoppingBuyDialog(this, mGoodsDetail, ShoppingBuyDialog.TYPE_ADD_CART);
                shoppingBuyDialog.setOnAddCartSuccessListener(new ShoppingBuyDialog.OnAddCartSuccessListener() {
                    @Override
                    public void success(int goodsItemId) {
                        getCartNum();//刷新获取购物车数量
                    }
                });
            }
            shoppingBuyDialog.show();
        }
    }

    @OnClick(R.id.btnBack)
    void back() {
        this.finish();
    }

    @OnClick(R.id.btnShare)
    void share() {

    }

    /**
     * 收藏商品
     */

    @OnClick(R.id.btnCollect)
    void collect() {
        // Chooses the request mode from the goods type and the current favorite flag. SELL goods
        // use the SELL pair and every other type uses the RENT pair; a favorited item maps to the
        // unfavorite mode, so each tap toggles.
        if (mGoodsDetail != null) {
            boolean isFav = mGoodsDetail.isFavorite();
            int favoriteMode;
            if (mGoodsDetail.getGoods_type() == ShopConstant.GoodsType.SELL) {
                if (isFav) {
                    favoriteMode = ShopConstant.GoodsFavoriteMode.SELL_UNFAVORIT;
                } else {
                    favoriteMode = ShopConstant.GoodsFavoriteMode.SELL_FAVORIT;
                }
            } else {
                if (isFav) {
                    favoriteMode = ShopConstant.GoodsFavoriteMode.RENT_UNFAVORITE;
                } else {
                    favoriteMode = ShopConstant.GoodsFavoriteMode.RENT_FAVORITE;
                }
            }
            final int finalFavoriteMode = favoriteMode;
            // The id sent here is the one read from the intent, not the id inside mGoodsDetail.
            ShopService.getInstance().favorite(this, mGoodsId, favoriteMode, new DataRequestListener<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // On success the icon and the detail's flag are updated together, so the next
                    // tap picks the opposite mode. On failure nothing changes.
                    switch (finalFavoriteMode) {
                        case ShopConstant.GoodsFavoriteMode.SELL_FAVORIT:
                            EasyToast.showToast(GoodsDetailActivity.this, "收藏成功");
                            mImgButtonCollect.setImageResource(R.mipmap.ic_collect);
                            mGoodsDetail.setFavorite(true);
                            break;
                        case ShopConstant.GoodsFavoriteMode.SELL_UNFAVORIT:
                            EasyToast.showToast(GoodsDetailActivity.this, "取消成功");
                            mImgButtonCollect.setImageResource(R.mipmap.icon_unfavorite);
                            mGoodsDetail.setFavorite(false);
                            break;
                        case ShopConstant.GoodsFavoriteMode.RENT_FAVORITE:
                            EasyToast.showToast(GoodsDetailActivity.this, "收藏成功");
                            mImgButtonCollect.setImageResource(R.mipmap.ic_collect);
                            mGoodsDetail.setFavorite(true);
                            break;
                        case ShopConstant.GoodsFavoriteMode.RENT_UNFAVORITE:
                            EasyToast.showToast(GoodsDetailActivity.this, "取消成功");
                            mImgButtonCollect.setImageResource(R.mipmap.icon_unfavorite);
                            mGoodsDetail.setFavorite(false);
                            break;
                    }
                }

                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                }
            });
        }

    }

    //购物车
    @OnClick (R.id.img_go_cart)
    void goCart() {
        ShopCartListActivity.start(this);
    }

    private void getCartNum() {
        // The response is a JSON string parsed with Gson. An empty response leaves the badge as it
        // is; a total above 0 shows the badge with the number, so 3 shows "3"; a total of 0 hides
        // it.
        ShopService.getInstance().GetCartNum(this, new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response)) {
                    ShopCartNumberBean shopCartNum = GsonUtils.string2Object(response, ShopCartNumberBean.class);
                    if (shopCartNum.getTotalCount() > 0) {
                        mTvAddedNum.setVisibility(View.VISIBLE);
                        mTvAddedNum.setText("" + shopCartNum.getTotalCount());
                    } else {
                        mTvAddedNum.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on returning from other screens, but only once a SELL detail has
        // loaded. The first resume comes before that, and in buy mode initData has already
        // requested the count.
        if (mGoodsDetail != null) {
            if (mGoodsDetail.getGoods_type() == ShopConstant.GoodsType.SELL) {
                getCartNum();
            }
        }

    }

    private void showProgress() {
        // Skips showing when the fragment is already visible, so a second call does not add it
        // again.
        if (!progressFragment.isVisible()) {
            progressFragment.show(getSupportFragmentManager());
        }
    }

    private void dismissProgress() {
        if (progressFragment != null && progressFragment.isVisible())
            progressFragment.dismiss();
    }


    @OnClick(R.id.lytTaocan)
    public void onLytTaocanClicked() {
        if (mGoodsDetail == null) {
            return;
        }
        // Lists the detail's packages in a dialog titled 优惠. Tapping one opens the package screen
        // with the detail and the package at that position, then closes the dialog, allowing state
        // loss in case the activity state has already been saved.
        final GoodsTaocanListDialogFragment taocanListDialogFragment = new GoodsTaocanListDialogFragment();
        taocanListDialogFragment.setTitle("优惠");
        taocanListDialogFragment.setActionBeanList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodTaocanListActivity.start(GoodsDetailActivity.this, mGoodsDetail, mGoodsDetail.getPackage_list().get(position));
                taocanListDialogFragment.dismissAllowingStateLoss();
            }
        }, mGoodsDetail.getPackage_list());
        taocanListDialogFragment.show(getSupportFragmentManager());
    }

    @OnClick(R.id.lytServer)
    public void onLytServerClicked() {
        if (mGoodsDetail == null) {
            return;
        }
        // Shows the detail's service list in a dialog titled 服务; taps on its items have no action.
        GoodsServerListFragment listFragment = new GoodsServerListFragment();
        listFragment.setTitle("服务");
        listFragment.setActionBeanList(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        }, mGoodsDetail.getServer_list());
        listFragment.show(getSupportFragmentManager());
    }
}
