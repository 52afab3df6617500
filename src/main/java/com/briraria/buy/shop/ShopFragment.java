/*
 * Hosts the shop screen. It inflates the shop layout, binds the search and badge views, and puts a
 * ShopGridFragment into the container as a child fragment. The search row, search field and cart
 * icon each start another screen through bound click handlers. The cart badge is refreshed on
 * every resume. That request answers asynchronously, so its callback checks that the badge view is
 * still bound before touching it.
 */
package com.briraria.buy.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.utils.GsonUtils;
import com.briraria.buy.R;
import com.briraria.buy.shop.activity.HotSearchActivity;
import com.briraria.buy.shop.activity.ShopCartListActivity;
import com.briraria.buy.shop.fragment.ShopGridFragment;
import com.obbemex.shop.repository.data.ShopCartNumberBean;
import com.briraria.buy.shop.service.ShopService;

public class ShopFragment extends BaseFragment {
    @Bind(R.id.rl_search) RelativeLayout mRlSearch;
    @Bind(R.id.edt_search) TextView edtSearch;
    @Bind(R.id.tv_added_num) TextView mTvAddedNum;

    private String tag_shopgrid = "shopgridfragment";

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from the container.
        return inflater.inflate(R.layout.fragment_shop, null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding must follow super.onCreateView, because the views are looked up in the view it
        // returns.
        ButterKnife.bind(this,view);
        // replace rather than add, so whatever the container already holds is removed before the
        // grid goes in.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container,new ShopGridFragment(),tag_shopgrid)
                .commit();

        return view;
    }

    @OnClick(R.id.img_goodscar)
    void goGoodsCar(){
        startActivity(new Intent(getActivity(), ShopCartListActivity.class));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy rather than onDestroyView, so between the two callbacks
        // the fields still point at the old views.
        ButterKnife.unbind(this);
    }



    @OnClick({R.id.rl_search,R.id.edt_search} )
    void search(){
        HotSearchActivity.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is fetched again each time the fragment comes back to
        // the front.
        getCartNum();
    }

    private void getCartNum(){
        ShopService.getInstance().GetCartNum(getActivity(), new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                // The response can arrive after onDestroy has unbound the views; mTvAddedNum is
                // then null and the update is skipped.
                if (null == mTvAddedNum) return;
                // An empty body leaves the badge as it was.
                if (!TextUtils.isEmpty(o)){
                    ShopCartNumberBean shopCartNum = GsonUtils.string2Object(o, ShopCartNumberBean.class);
                    // A count above zero is shown as text, e.g. 3 becomes "3"; zero or below hides
                    // the badge completely.
                    if (shopCartNum.getTotalCount()>0){
                        mTvAddedNum.setVisibility(View.VISIBLE);
                        mTvAddedNum.setText(shopCartNum.getTotalCount()+"");
                    }else {
                        mTvAddedNum.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failures only reach the base listener, and the badge keeps its previous state.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
