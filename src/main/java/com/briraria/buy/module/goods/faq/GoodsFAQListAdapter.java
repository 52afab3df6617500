/*
 * Renders a product's common questions and answers as a vertical list with inset dividers. Each
 * GoodsDetailBean.ConsultBean becomes one FAQHolder row, which shows the question through a format
 * string and the answer as given. GoodsFAQListFragment supplies the list.
 */
package com.briraria.buy.module.goods.faq;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.view.decoration.DividerOverDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

/**
 * 商品常见问题
 */
public class GoodsFAQListAdapter extends SimpleCellListAdapter<GoodsFAQListAdapter.FAQHolder,
        GoodsDetailBean.ConsultBean> {

    public GoodsFAQListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        DividerOverDecoration decoration = new DividerOverDecoration(false);
        decoration.setMargin(context.getResources().getDimensionPixelOffset(R.dimen.spacing_small),
                context.getResources().getDimensionPixelOffset(R.dimen.spacing_small));
        setItemDecoration(decoration);
    }

    @Override
    public FAQHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FAQHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(FAQHolder holder, int position) {
        holder.bindModel(getItem(position));
    }

    /**
     * Row view for one question and answer. bindView looks up both text views and bindModel relies
     * on them being set, so bindView must run before the first bindModel.
     */
    static class FAQHolder extends ViewHolderModel<GoodsDetailBean.ConsultBean> {

        private TextView tvQuestion;
        private TextView tvAnswer;
        private Context mContext;

        public FAQHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_good_faq, parent, false));
            // The inflater's context is kept so the format_question string can be resolved at bind
            // time.
            mContext = inflater.getContext();
        }

        @Override
        public void bindModel(GoodsDetailBean.ConsultBean model) {
            // The question is wrapped in the format_question template while the answer is shown as
            // is; a null model throws NullPointerException at this line.
            tvQuestion.setText(mContext.getString(R.string.format_question, model.getQuestion()));
            tvAnswer.setText(model.getAnswer());
        }

        @Override
        protected void bindView() {
            tvQuestion = findViewById(R.id.tv_question);
            tvAnswer = findViewById(R.id.tv_answer);
        }
    }
}
