/*
 * Shows the main info page of a goods detail screen: a header view, a list of product parameters
 * with an optional HTML detail row at its end, and a floating cash-back entry. All goods data
 * comes from the hosting activity, which must implement GoodsDetailHost. refreshData pulls the
 * current goods from it during setup and again each time the "GoodsDetailActivity_Update_goods"
 * broadcast arrives. Scrolling the outer scroll view drives the host toolbar's alpha, and while
 * the cash-back entry is shown, touching or scrolling slides it half out of view until input
 * settles. Header clicks open child dialogs, switch the host tab or navigate through Flight
 * routes.
 */
package com.velnenia.shop.module.goods.detail.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.format.StringUtils;
import com.velnenia.core.web.FullWebView;
import com.velnenia.core.web.WebViewConfigurator;
import com.velnenia.domain.model.GoodsDetail;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.goods.detail.GoodsDetailHost;
import com.velnenia.shop.module.goods.detail.GoodsDetailUpdater;
import com.velnenia.shop.module.home.banana.BananaUserRuleWindow2;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.dialog.DialogHelper;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.flight.Navigation;
import org.dalmemex.callback.Callback2;
import org.dalmemex.log.Logger;

public class GoodsInfoFragment extends AbstractControlFragment implements GoodsDetailUpdater {
    private GoodsInfoView goodsInfoView;
    private RecyclerView recyclerView;
    private FrameLayout cashBackLayout;
    private TextView cashBackPriceView;
    private NestedScrollView scrollView;
    private GoodsDetailHost host;
    private ParameterAdapter adapter;
    /**
     * Last toolbar alpha, from 0 to 255, computed from the scroll offset; kept so
     * setUserVisibleHint can reapply it.
     */
    private int scrollAlpha = 0;
    /**
     * Snapshot of the host's goods taken in refreshData; the header click handlers read it, and
     * updateGoods does not replace it.
     */
    private GoodsDetail goodsDetail;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching activity must implement GoodsDetailHost, otherwise this cast throws
        // ClassCastException.
        this.host = (GoodsDetailHost) context;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_info2, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        goodsInfoView = view.findViewById(R.id.mGoodsDetailInfoView);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        cashBackLayout = view.findViewById(R.id.flGoodsCashBack);
        cashBackPriceView = view.findViewById(R.id.tvGoodsCashbackPrice);
        scrollView = view.findViewById(R.id.nsvTop);
        adapter = new ParameterAdapter();
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a divider under every row and gives every row except the HTML detail row a 15dp
        // horizontal inset.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint dividerPaint = new Paint();

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                assert getContext() != null;
                final int childCount = parent.getChildCount();
                dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.divider_primary));
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // Each divider spans the child's left to right edge and runs from its bottom
                    // edge down by the divider_primary dimension.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                            child.getBottom() + getContext().getResources()
                                    .getDimensionPixelOffset(R.dimen.divider_primary), dividerPaint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                assert getContext() != null;
                int position = parent.getChildAdapterPosition(view);
                // Mirrors ParameterAdapter.getItemViewType: only the last position, and only when
                // HTML content is present, is the web row; a position of NO_POSITION (-1) falls
                // into the inset branch.
                if (TextUtils.isEmpty(adapter.htmlContent) || position != adapter.getItemCount() - 1) {
                    outRect.left = DensityUtils.dp2px(getContext(), 15);
                    outRect.right = DensityUtils.dp2px(getContext(), 15);
                } else {
                    // the web content row spans the full width
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }

        });
        goodsInfoView.setGlideRequestManger(CellContext.with(this));
        // The page scrolls in nsvTop, which holds the info view and the parameter list.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Read once when the listener is created; it is a float so the division below is not
            // integer division.
            float toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_fixed_height);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Linear fade over the first toolbar height of scrolling: with a 200px toolbar,
                // scrollY 100 gives 100 / 200 * 255 = 127.5, truncated to 127, and anything beyond
                // 200 is clamped to fully opaque 255.
                if (scrollY <= toolbarHeight) {
                    scrollAlpha = (int) (scrollY / toolbarHeight * 255);
                } else {
                    scrollAlpha = 255;
                }
                host.setToolbarAlpha(scrollAlpha);
            }
        });
        goodsInfoView.setOnClickListener(new GoodsInfoView.GoodsInfoActionListener() {
            @Override
            public void onCouponClick() {
                DialogHelper.showDialogFragment(new CouponWindow(), getChildFragmentManager(), null, "CouponWindow");
            }

            @Override
            public void onSelectedClick() {
                DialogHelper.showDialogFragment(new SkuWindow(), getChildFragmentManager(), null, "skuWindowByFragment");
            }

            @Override
            public void onEvaluateClick() {
                host.showEvaluateTab();
            }

            @Override
            public void onServiceClick() {
                DialogHelper.showDialogFragment(new ServerDescriptionWindow(), getChildFragmentManager(), null, "ServerDescriptionWindow");
            }

            @Override
            public void onActivityClick() {
                // Opens the activity's URL as a Flight route; nothing happens when the goods has
                // no activity.
                GoodsDetail.H5Activity activity = goodsDetail.getActivity();
                if (activity != null)
                    Flight.from(GoodsInfoFragment.this).path(activity.getUrl()).start();
            }

            @Override
            public void onSteamerClick() {
                // A non-empty promotion link wins; otherwise a non-empty description is shown as
                // HTML source on the "web" route, and with neither the click does nothing.
                GoodsDetail.PromotionInfo promotion = goodsDetail.getPromotion();
                if (!TextUtils.isEmpty(promotion.getLink())) {
                    Flight.from(GoodsInfoFragment.this).path(promotion.getLink()).start();
                    return;
                }
                String description = promotion.getDesc();
                if (!TextUtils.isEmpty(description)) {
                    Flight.from(GoodsInfoFragment.this)
                            .path("web")
                            .configure(new Callback2<Navigation>() {
                                @Override
                                public void onResult(Navigation response) {
                                    // Promotion types 4 and 5 get a fixed rules title; any other
                                    // type is titled with the promotion's name.
                                    int promotionType = promotion.getPromotionType();
                                    if (promotionType == 4 || promotionType == 5) {
                                        response.putExtra("title", "活动规则");
                                    } else {
                                        response.putExtra("title", promotion.getName());
                                    }
                                }
                            })
                            .putExtra("htmlSource", description)
                            .start();
                }

            }

            @Override
            public void onBrandClick() {

                // Opens the goods list route in mode 1, filtered by this brand's id and name;
                // skipped when the goods has no brand.
                GoodsDetailEntity.BrandEntityBean brand = goodsDetail.getBrand();
                if (brand != null)
                    Flight.from(GoodsInfoFragment.this)
                            .path("goods/list?mode=1")
                            .putExtra("brandId", brand.getId())
                            .putExtra("brandName", brand.getBrandName())
                            .start();

            }

            @Override
            public void onQuestionClick() {
                DialogHelper.showDialogFragment(new BananaUserRuleWindow2(), getChildFragmentManager(), null, "BananaUserRuleWindow");

            }

            @Override
            public void onMemberClick() {
                Flight.from(GoodsInfoFragment.this)
                        .path("member/home")
                        .start();
            }
        });
        // Animation setup runs before refreshData, so it sees the cash-back layout's visibility as
        // inflated, not as showCashBack later sets it.
        setupCashBackAnimation();
        refreshData();

        // Registers a receiver for the goods-updated broadcast so the page rebinds whenever it
        // fires, with this fragment passed alongside the receiver.
        BroadcastHelper.register(getContext(), this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        }, "GoodsDetailActivity_Update_goods");

    }


    /**
     * 设置返现弹窗动画部分逻辑
     */
    private void setupCashBackAnimation() {
        // The no-argument Handler binds to the looper of the thread running initView, so posting,
        // delaying and cancelling the two runnables all go through one queue.
        final Handler handler = new Handler();
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Slides the entry back to its laid-out position at full opacity over 300 ms.
                cashBackLayout.animate().translationX(0)
                        .alpha(1)
                        .setDuration(300)
                        .setInterpolator(new LinearInterpolator());
            }
        };
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Hide target is half the entry's measured width plus its right margin: a
                // 200px-wide entry with a 30px right margin moves 130px to the right and fades to
                // half opacity.
                int endValue = 0;
                ViewGroup.LayoutParams layoutParams = cashBackLayout.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    endValue = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                }
                cashBackLayout.animate().translationX(cashBackLayout.getMeasuredWidth() / 2 + endValue)
                        .alpha(0.5f)
                        .setDuration(300)
                        .setInterpolator(new LinearOutSlowInInterpolator());
            }
        };
        // The listeners are attached only when the entry is visible at this point; otherwise the
        // entry never animates.
        if (cashBackLayout.getVisibility() == View.VISIBLE) {

            //设置scrollView的监听器
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Lifting the finger cancels any queued hide and shows the entry after 500 ms;
                    // each move event cancels the pending show and queues a hide, so the entry
                    // stays hidden while dragging.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Logger.log("ACTION_UP");
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(showRunnable, 500);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        handler.removeCallbacks(showRunnable);
                        handler.post(hideRunnable);
                    } else {
                        // Other actions, such as ACTION_DOWN or ACTION_CANCEL, also schedule the
                        // delayed show.
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(showRunnable, 500);
                        Logger.log("other");
                    }
                    // Returning false leaves the event unconsumed, so the scroll view still
                    // scrolls.
                    return false;
                }
            });
            //设置recyclerView监听
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The list reports its scroll state separately from the outer scroll view;
                    // idle schedules the same delayed show, and dragging or settling hides at
                    // once.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(showRunnable, 500);
                    } else {
                        handler.removeCallbacks(showRunnable);
                        handler.post(hideRunnable);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

        }

    }


    private void refreshData() {

        // Nothing is rebound while the host has no goods; the previous binding stays in place.
        if (host.getGoods() != null) {
            showCashBack(host.getGoods().getRebateLink(), host.getGoods().getRebateMoney());//显示及跳转APP返现弹窗
            goodsDetail = host.getGoods();
            goodsInfoView.bindGoods(goodsDetail);
            // The adapter receives the goods' parameter list and HTML as they are, and
            // notifyDataSetChanged rebuilds every row, including the web row.
            adapter.parameters = goodsDetail.getParamList();
            adapter.htmlContent = goodsDetail.getDetails();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返现金额大于0时显示返现入口
     */
    private void showCashBack(final String url, double rebateMoney) {
        // A zero or negative rebate hides the entry entirely.
        if (rebateMoney > 0d) {
            cashBackLayout.setVisibility(View.VISIBLE);
            // String.valueOf turns 12.5 into "12.5" and 12.0 into "12.0" before trimming, then the
            // ¥ sign is prefixed.
            cashBackPriceView.setText("¥" + StringUtils.trimTrailingZeros(String.valueOf(rebateMoney)));
            //跳转逻辑
            cashBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url))
                        Flight.from(GoodsInfoFragment.this).path(url).start();
                }
            });
        } else {
            cashBackLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies this page's last alpha when it becomes visible while resumed, so the toolbar
        // matches where this page was scrolled.
        if (isVisibleToUser && isResumed()) {
            host.setToolbarAlpha(scrollAlpha);
        }
    }

    @Override
    public void updateGoods(GoodsDetail.SkuSelection selection) {
        // Passes the SKU selection to the host, then rebinds only the header view from the host's
        // goods; the parameter list and goodsDetail field stay as they were.
        host.updateGoods(selection);
        goodsInfoView.bindGoods(host.getGoods());
    }

    /**
     * Holds one parameter row; the same row layout is reused for the header at position 0.
     */
    static class ParameterViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;

        ParameterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_parameters, parent, false));
            nameView = itemView.findViewById(R.id.parameterNameTextView);
            valueView = itemView.findViewById(R.id.parameterValueTextView);
        }
    }

    /**
     * The web row: WebViewConfigurator configures the view once here, so rebinding only reloads
     * content.
     */
    static class WebViewHolder extends RecyclerView.ViewHolder {
        private FullWebView webView;

        WebViewHolder(FullWebView itemView) {
            super(itemView);
            webView = itemView;
            // Full width, with height wrapping the loaded page.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WebViewConfigurator.configure(itemView);
        }
    }

    /**
     * Rows are a header at position 0, parameters at 1 through n, then an optional web row at the
     * end.
     */
    private static class ParameterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<GoodsDetailEntity.GoodsParamListBean> parameters;
        private String htmlContent;

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the web row; 0 covers the header and every parameter row.
            if (position == getItemCount() - 1 && !TextUtils.isEmpty(htmlContent)) return (1);
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ParameterViewHolder(parent);
            } else {
                // The web view is built with the application context, not the activity's.
                return new WebViewHolder(new FullWebView(parent.getContext().getApplicationContext()));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ParameterViewHolder) {
                ParameterViewHolder parameterViewHolder = (ParameterViewHolder) holder;
                // Both branches set color and size, because recycled holders can arrive with the
                // other row's styling.
                if (position == 0) {
                    parameterViewHolder.nameView.setTextColor(0xff333333);
                    parameterViewHolder.nameView.setText(R.string.parameters_for_details);
                    parameterViewHolder.nameView.setTextSize(14f);
                    parameterViewHolder.valueView.setText("");
                } else {
                    parameterViewHolder.nameView.setTextColor(0xff666666);
                    parameterViewHolder.nameView.setTextSize(12f);
                    // Offset by one for the header: position 1 binds parameters.get(0).
                    GoodsDetailEntity.GoodsParamListBean bean = parameters.get(position - 1);
                    parameterViewHolder.nameView.setText(bean.getParamName());
                    parameterViewHolder.valueView.setText(bean.getParamValue());
                }
            } else if (holder instanceof WebViewHolder) {
                WebViewHolder webViewHolder = (WebViewHolder) holder;
                // With a null base URL the HTML is loaded as a standalone document.
                webViewHolder.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            }
        }

        @Override
        public int getItemCount() {
            // With 3 parameters and HTML the count is 3 + 1 header + 1 web row = 5; with no
            // parameters the header is dropped, so HTML alone gives 1 and neither gives 0.
            int count = CollectionUtils.size(parameters);
            // a header row precedes the parameter rows
            if (count != 0) {
                count++;
            }
            if (!TextUtils.isEmpty(htmlContent)) count++;
            return count;
        }
    }

}
