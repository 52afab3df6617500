/*
 * Shows one row per EditEvaluationBean in a vertical list, each with goods details, a text box and
 * a grid of up to five pictures. Picture taps in a row are passed to the single
 * OnItemClickListener together with the row's adapter position, so the activity decides how to
 * fetch pictures. The activity then calls addPicture, addAllPicture or setPictureList, which
 * change that row's bean and redraw only that row. Text typed in a row is written straight into
 * the bean bound to that holder, so the beans always hold the current text.
 */
package com.briraria.buy.module.evaluation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleGridView;

class EvaluationListAdapter extends SimpleCellListAdapter<EvaluationListAdapter.EvaluationHolder, EditEvaluationBean> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EvaluationListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(false));
    }

    @Override
    public EvaluationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new EvaluationHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(EvaluationHolder holder, int position) {
        holder.bindModel(getItem(position));
        // The listener is copied into the holder on each bind, so a listener set later reaches a
        // row only when it is bound again.
        holder.onItemClickListener = onItemClickListener;
    }

    public void addPicture(int position, LocalMedia localMedia) {
        // Appends to the list the bean holds, so the position must be a valid row.
        getList().get(position).getLocalMediaList().add(localMedia);
        notifyItemChanged(position);
    }

    public void addAllPicture(int position, List<LocalMedia> localList) {
        getList().get(position).getLocalMediaList().addAll(localList);
        notifyItemChanged(position);
    }

    public void setPictureList(int position, List<LocalMedia> localList) {
        // Stores the given list object in place of the old one instead of copying into it.
        getList().get(position).setLocalMediaList(localList);
        notifyItemChanged(position);
    }

    interface OnItemClickListener {
        void onAddPictureItemClick(int position);

        void onImageItemClick(int position, int imagePosition);
    }

    static class EvaluationHolder extends ViewHolderModel<EditEvaluationBean> {
        private Context mContext;
        private EditEvaluationBean editEvaluationBean;
        private OnItemClickListener onItemClickListener;
        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvGoodsSpec;
        private TextView tvGoodsPrice;
        private TextView tvGoodsQuantity;
        private EditText etContent;
        private SimpleGridView mGridView;
        private PictureSelectorAdapter pictureSelectorAdapter;

        public EvaluationHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_edit_evaluation, parent, false));
            mContext = inflater.getContext();
            // The grid is capped at 5 pictures, the same limit the activity uses for the picker.
            pictureSelectorAdapter = new PictureSelectorAdapter(mContext, 5);
            mGridView.setAdapter(pictureSelectorAdapter);
            pictureSelectorAdapter.setOnImageItemClickListener(new PictureSelectorAdapter.OnImageItemClickListener() {
                @Override
                public void onAddClick() {
                    if (onItemClickListener != null) {
                        // The row position is read at tap time instead of being captured at bind
                        // time.
                        onItemClickListener.onAddPictureItemClick(getCellAdapterPosition());
                    }
                }

                @Override
                public void onImageItemClick(int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onImageItemClick(getCellAdapterPosition(), position);
                    }
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The watcher is attached once per holder. The null check covers text events
                    // before the first bind. Because bindModel sets editEvaluationBean before
                    // calling setText, a reused holder writes the restored text into the new bean
                    // and not into the old one.
                    if (editEvaluationBean != null) {
                        editEvaluationBean.setContent(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void bindModel(EditEvaluationBean data) {
            this.editEvaluationBean = data;
            EvaluationGoodsBean evaluationGoodsBean = data.getEvaluationGoodsBean();
            Glide.with(mContext)
                    .load(evaluationGoodsBean.getGoodsPicture())
                    .apply(GlideUtils.primaryOptions())
                    .into(ivGoodsPic);
            tvGoodsName.setText(evaluationGoodsBean.getGoodsName());
            // Type 0 goods show the price inside the per-day format string; other types show the
            // formatted price alone.
            if (evaluationGoodsBean.getType() == 0) {
                tvGoodsPrice.setText(mContext.getString(R.string.format_day, StringFormat.chinaMoney(evaluationGoodsBean.getGoodsPrice())));
            } else {
                tvGoodsPrice.setText(StringFormat.chinaMoney(evaluationGoodsBean.getGoodsPrice()));
            }
            tvGoodsSpec.setText(evaluationGoodsBean.getGoodsSpec());
            tvGoodsQuantity.setText(mContext.getString(R.string.format_quantity, String.valueOf(evaluationGoodsBean.getGoodsQuantity())));
            etContent.setText(data.getContent());
            // Places the cursor after the restored text.
            etContent.setSelection(data.getContent().length());
            // The grid gets the bean's own list, so the activity's changes to that list show here
            // on the next bind.
            pictureSelectorAdapter.setList(data.getLocalMediaList());
        }

        @Override
        protected void bindView() {
            ivGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
            tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
            tvGoodsSpec = (TextView) findViewById(R.id.tv_goods_spec);
            tvGoodsQuantity = (TextView) findViewById(R.id.tv_goods_quantity);
            etContent = (EditText) findViewById(R.id.et_content);
            mGridView = (SimpleGridView) findViewById(R.id.mGridView);
        }
    }
}
