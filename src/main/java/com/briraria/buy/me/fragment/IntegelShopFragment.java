/*
 * Shows a grid of points-shop goods (two columns by default) under a header with the user's
 * check-in state and points. The header is filled by a user request whose success copies the
 * check-in fields into the current account and shows one of two layouts. Tapping the
 * not-checked-in layout posts a check-in, and success re-runs the header request. The list pages
 * through the goods endpoint eight items at a time; mPage and the response listener's hasMore flag
 * together decide whether another page is fetched. Tapping a row opens the detail screen for that
 * item's id.
 */
package com.briraria.buy.me.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeGridFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.account.Account;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.activity.AwardRecordsActivity;
import com.briraria.buy.me.activity.IntegralShopDetailActivity;
import com.briraria.buy.old.common.http.MyHttpRequest;

public class IntegelShopFragment extends SwipeGridFragment {
    /**
     * A single listener is reused for every page request and is built with TemplateBean.class, so
     * each item is parsed into that type. Its parser's hasMore result gates further loads in
     * onStartLoading.
     */
    private ListDataRequestListener<TemplateBean> mResponceListener = new ListDataRequestListener<TemplateBean>(this, TemplateBean.class);
    /**
     * Holds the last page number requested. Zero means no page has been requested yet, so the next
     * load asks for page 1 whatever hasMore says.
     */
    private int mPage = 0;
    private TextView tv_checkin_days, tv_tomorrow_intel, tv_integral_num;//累计签到天数, 明日可得积分,可用积分
    private RelativeLayout rlAwardRecords;

    /**
     * These two header layouts are toggled in setIntegelHeader; after a successful user request,
     * one is VISIBLE and the other GONE.
     */
    RelativeLayout lytYiQiandao;//已签到
    RelativeLayout lytQiandao;//未签到

    public IntegelShopFragment() {
        super(2);
    }

    /**
     * Lets a caller pick the column count. The lint suppression silences the warning about a
     * fragment constructor that takes arguments.
     */
    @SuppressLint("ValidFragment")
    public IntegelShopFragment(int spanCount) {
        super(spanCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base class has built the view, since the call acts on the grid that the
        // base class set up.
        clearDecorations();
        return view;
    }

    /**
     * A refresh resets mPage to 0 and empties the data before loading. That way the mPage == 0
     * test in onStartLoading passes and page 1 is requested, even if the last response reported no
     * more pages.
     */
    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        mPage = 0;
        getData().clear();
        onStartLoading();
    }


    /**
     * Triggers a load every time the fragment resumes, including when it comes back from the
     * detail or award-records screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoading();
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        Account account = AccountManager.getCurrentAccount();
        // Inflating with a null parent means the root element's layout parameters are not resolved
        // against a parent here.
        View v = inflater.inflate(R.layout.fragment_integral_shop_head, null);
        tv_checkin_days = (TextView) v.findViewById(R.id.tv_checkin_days);
        tv_tomorrow_intel = (TextView) v.findViewById(R.id.tv_tomorrow_intel);
        rlAwardRecords = (RelativeLayout) v.findViewById(R.id.rl_awarding_records);
        tv_integral_num = (TextView) v.findViewById(R.id.tv_integral_num);
        lytYiQiandao = (RelativeLayout) v.findViewById(R.id.lytYiQiandao);
        lytQiandao = (RelativeLayout) v.findViewById(R.id.lytQiandao);
        // The view fields above must already be assigned before this call, because the response
        // callback writes into them.
        setIntegelHeader();
        rlAwardRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AwardRecordsActivity.start(getActivity());
            }
        });
        return v;
    }

    /**
     * Requests the user record, mirrors the check-in flag, day count, points and tip into the
     * account held by AccountManager, then redraws the header. It is called when the header is
     * created and again after each successful check-in.
     */
    private void setIntegelHeader() {
        //获取积分请求
        IHttpRequest myHttpRequest = new MyHttpRequest(getContext());
        myHttpRequest.get(UrlCenter.USER, null, new DataRequestListener<Account>(Account.class) {
            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Account account) {
                super.onSuccess(account);
                // getCurrentAccount must return an account here, because its setters are called
                // with no check.
                Account saveAccount = AccountManager.getCurrentAccount();
                saveAccount.setCheckin(account.getCheckin());
                saveAccount.setCheckinDays(account.getCheckinDays());
                saveAccount.setCredit(account.getCredit());
                saveAccount.setCreditTip(account.getCreditTip());
                // When checked in, the checked-in layout shows the day count with a suffix (for
                // example 5 becomes "5天"), plus the tip and points. Otherwise only the tip and
                // points change, and the day-count text keeps whatever it held before.
                if (account.getCheckin()) {//当前用户已签到
                    lytYiQiandao.setVisibility(View.VISIBLE);
                    lytQiandao.setVisibility(View.GONE);
                    tv_checkin_days.setText(account.getCheckinDays() + "天");
                    tv_tomorrow_intel.setText(account.getCreditTip());
                    tv_integral_num.setText(account.getCredit());
                } else {
                    lytYiQiandao.setVisibility(View.GONE);
                    lytQiandao.setVisibility(View.VISIBLE);
                    // A new click listener is set on each not-checked-in response, replacing the
                    // previous one, so a tap leads to a single check-in post.
                    lytQiandao.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setCheckIn();
                        }
                    });//连接服务器签到成功后刷新积分内容
                    tv_tomorrow_intel.setText(account.getCreditTip());
                    tv_integral_num.setText(account.getCredit());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure, the server message is shown as a toast and the header views stay
                // unchanged.
                EasyToast.showToast(IntegelShopFragment.this.getContext(), strMsg);
            }
        });
    }

    /**
     * Posts an empty parameter set to the check-in endpoint. On success it shows a toast and
     * re-requests the user record, so the header switches layout only if the server now reports a
     * check-in.
     */
    private void setCheckIn() {//签到
        IHttpRequest request = new MyHttpRequest(getActivity());
        UrlParams urlParams = new UrlParams();
        request.post(UrlCenter.CHECK_IN, urlParams, new DataRequestListener<Object>(Object.class) {

            @Override
            public void onStart(Context context, String url) {
                super.onStart(context, url);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EasyToast.showToast(IntegelShopFragment.this.getActivity(), "签到成功！");
                setIntegelHeader();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(IntegelShopFragment.this.getContext(), strMsg);
            }
        });

    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new IntegralShopListAdapter(getContext());
    }

    @Override
    public void onStartLoading() {
        // A fetch happens only if no page has been requested yet or the last response reported
        // more. mPage is incremented before sending, so the first request carries pageNo "1". If
        // that response has more, the next call sends "2"; once hasMore is false, calls do nothing
        // until a refresh resets mPage.
        if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
            IHttpRequest request = new MyHttpRequest(getContext());
            UrlParams params = new UrlParams();
            params.put("pageNo", "" + mPage);
            // Fixed query values sent as strings: eight items per page, the "goods-new" order and
            // goods type 3.
            params.put("pageSize", "8");
            params.put("order", "goods-new");
            params.put("goodsType", "3");
            request.get(UrlCenter.SHOP_GOODS, params, mResponceListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        super.onItemClick(parent, view, position, itemId);
        TemplateBean o = (TemplateBean) getData().get(position);
        int id = o.getId();
        IntegralShopDetailActivity.start(getActivity(), id);
    }

    /**
     * Binds each row from the data list. As an inner class, it uses the fragment's context for
     * Glide.
     */
    class IntegralShopListAdapter extends RecyclerViewBaseAdapter<TemplateBean> {
        public IntegralShopListAdapter(Context con) {
            super(con);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(setAdapterViewItem(parent, R.layout.integral_shop_item));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder ViewHolder, int position) {
            ItemHolder holder = (ItemHolder) ViewHolder;
            TemplateBean bean = getData().get(position);
            // Glide loads the cover URL into the row image. The price is turned into text with
            // string concatenation, so a Double of 30 shows as "30.0" and a null price shows as
            // "null". Sales of 12 show as "已有12人兑换".
            Glide.with(getContext()).load(bean.getGoods_cover()).into(holder.mIvIntegralShop);
            holder.mTvIntegralShopTitle.setText(bean.getGoods_name());
            holder.mTvIntegralShopNum.setText("" + bean.getPrice());
            holder.mTvIntegralShopCash.setText("已有" +  bean.getSales() + "人兑换");
        }

        /**
         * The four fields are filled by ButterKnife.bind in the constructor through the binder
         * class, which assigns them directly. They must therefore stay non-private.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_integral_shop)
            ImageView mIvIntegralShop;
            @Bind(R.id.tv_integral_shop_title)
            TextView mTvIntegralShopTitle;
            @Bind(R.id.tv_integral_shop_num)
            TextView mTvIntegralShopNum;
            @Bind(R.id.tv_integral_shop_cash)
            TextView mTvIntegralShopCash;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
    }

    /**
     * Holds one goods entry from the list response, with field names matching the response keys.
     * The shown code reads only id, goods_cover, goods_name, price and sales.
     */
    public static class TemplateBean {

        private int id;
        private Object create_by;
        private Object create_date;
        private Object update_by;
        private Object update_date;
        private Object up_date;
        private int freight_template_id;
        private String goods_name;
        private Object category_id;
        private Object second_category_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        private int state;
        /**
         * Boxed so that it can be null. In that case the row text reads "null".
         */
        private Double price;
        private int stock;
        private int sales;
        private int min_rent_day;
        private Object deposit;
        private Object freight;
        private Object detail;

        public void setId(int id) {
            this.id = id;
        }

        public void setCreate_by(Object create_by) {
            this.create_by = create_by;
        }

        public void setCreate_date(Object create_date) {
            this.create_date = create_date;
        }

        public void setUpdate_by(Object update_by) {
            this.update_by = update_by;
        }

        public void setUpdate_date(Object update_date) {
            this.update_date = update_date;
        }

        public void setUp_date(Object up_date) {
            this.up_date = up_date;
        }

        public void setFreight_template_id(int freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setCategory_id(Object category_id) {
            this.category_id = category_id;
        }

        public void setSecond_category_id(Object second_category_id) {
            this.second_category_id = second_category_id;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setMin_rent_day(int min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public void setDeposit(Object deposit) {
            this.deposit = deposit;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public int getId() {
            return id;
        }

        public Object getCreate_by() {
            return create_by;
        }

        public Object getCreate_date() {
            return create_date;
        }

        public Object getUpdate_by() {
            return update_by;
        }

        public Object getUpdate_date() {
            return update_date;
        }

        public Object getUp_date() {
            return up_date;
        }

        public int getFreight_template_id() {
            return freight_template_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public Object getCategory_id() {
            return category_id;
        }

        public Object getSecond_category_id() {
            return second_category_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getState() {
            return state;
        }

        public Double getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public int getSales() {
            return sales;
        }

        public int getMin_rent_day() {
            return min_rent_day;
        }

        public Object getDeposit() {
            return deposit;
        }

        public Object getFreight() {
            return freight;
        }

        public Object getDetail() {
            return detail;
        }
    }

}
