/*
 * Shows a product's FAQ list in a RecyclerView, reading the items from the fragment arguments
 * under the key "FAGList" and handing them to GoodsFAQListAdapter.
 */
package com.briraria.buy.module.goods.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 商品常见问题列表
 * @param: ["FAGList"]
 *            这里是一个集合List<GoodsDetailBean.ConsultBean>
 */
public class GoodsFAQListFragment extends BaseV2Fragment {

    private RecyclerView mRecyclerView;
    private GoodsFAQListAdapter mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new GoodsFAQListAdapter(getContext());
        // mRecyclerView comes from bindView, which must have run before this point.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            data.add(new Object());
        }
        // Arguments must be set and must carry a serializable List of GoodsDetailBean.ConsultBean
        // under this key. Because of erasure, the unchecked cast does not check the elements; a
        // wrong element type fails only when the adapter reads it as ConsultBean.
        mAdapter.updateSource((List<GoodsDetailBean.ConsultBean>) getArguments().getSerializable("FAGList"));
    }


    @Override
    protected void bindView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.layout_recyclerview;
    }

}
