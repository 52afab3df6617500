/*
 * Lists a goods item's question-and-answer pairs in a vertical RecyclerView. The data can arrive
 * before or after the view exists. setData stores the list and pushes it to the adapter only once
 * the adapter is built. onViewCreated builds the adapter and pushes whatever list was stored. Each
 * row fills the format_question and format_answer string resources with its question and answer.
 */
package com.briraria.buy.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.v2.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.v2.view.recyclerview.ViewHolderModel;

import java.util.List;

/**
 * 商品FAQ列表
 */
public class GoodFAQListFragment extends BaseV2Fragment {
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    /**
     * The latest list given to setData, kept so that a list set before onViewCreated is still
     * shown.
     */
    private List<GoodsDetail.ConsultListBean> data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        // onViewCreated sets the adapter on mRecyclerView, so this assignment must have run before
        // then.
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ListAdapter(getContext());
        // The RecyclerView gets the adapter returned by getAdapter(), while later updates go
        // through mAdapter.updateSource.
        mRecyclerView.setAdapter(mAdapter.getAdapter());
        mAdapter.updateSource(data);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragmet_recyclerview;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<GoodsDetail.ConsultListBean> data) {
        this.data = data;
        // Before onViewCreated mAdapter is null, so the list is only stored here and applied when
        // the adapter is built.
        if (mAdapter != null) {
            mAdapter.updateSource(data);
        }
    }

    private static class ListAdapter extends SimpleCellListAdapter<ListAdapter.ItemHolder, GoodsDetail.ConsultListBean> {
        public ListAdapter(Context context) {
            super(context);
            // A default LinearLayoutManager lays the question-and-answer rows out one below
            // another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            setLayoutManager(layoutManager);
        }

        @Override
        public ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ItemHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bindModel(getItem(position));
        }

        static class ItemHolder extends ViewHolderModel<GoodsDetail.ConsultListBean> {
            private TextView tvQuestion;
            private TextView tvAnswer;
            private Context mContext;

            public ItemHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.listitem_good_faq, parent, false));
                // The parent's context is kept so bindModel can read the format strings.
                mContext = parent.getContext();
            }

            @Override
            public void bindModel(GoodsDetail.ConsultListBean consultListBean) {
                // The question and answer are inserted into string resources, so any label text
                // around them comes from resources, not code.
                tvQuestion.setText(mContext.getString(R.string.format_question, consultListBean.getQuestion()));
                tvAnswer.setText(mContext.getString(R.string.format_answer, consultListBean.getAnswer()));
            }

            @Override
            protected void bindView() {
                // bindModel writes to both TextViews, so they must be found here first.
                tvQuestion = (TextView) findViewById(R.id.tv_question);
                tvAnswer = (TextView) findViewById(R.id.tv_answer);
            }
        }

    }

}
