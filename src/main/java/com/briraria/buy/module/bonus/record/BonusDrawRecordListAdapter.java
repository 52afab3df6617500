/*
 * Binds exchange records to list rows. Each RecordHolder shows the goods picture, name, points and
 * status text, and builds its action buttons from the record's status. Button clicks come back as
 * action ids and are forwarded to the OnItemClickListener with the row's current adapter position.
 * The constructor sets up its own linear layout, load-more support and spacing dividers.
 */
package com.briraria.buy.module.bonus.record;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbemex.shop.repository.data.BonusDrawRecordListBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.appwidget.OrderActionLayout;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

public class BonusDrawRecordListAdapter extends SimpleCellListAdapter<BonusDrawRecordListAdapter.RecordHolder, BonusDrawRecordListBean.ItemBean> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BonusDrawRecordListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();
        setItemDecoration(new SpaceDividerDecoration(true));
    }

    @Override
    public RecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RecordHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // The listener is copied into the holder on every bind, so a listener set after holders
        // were created reaches them once they are rebound.
        holder.onItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    static class RecordHolder extends ViewHolderModel<BonusDrawRecordListBean.ItemBean> {
        private OnItemClickListener onItemClickListener;
        private Context mContext;
        private ImageView ivGoodsPic;
        private TextView tvGoodsName;
        private TextView tvPoint;
        private TextView tvStatus;
        private OrderActionLayout orderActionLayout;

        public RecordHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_item_bonus_record, parent, false));
            mContext = inflater.getContext();
            // orderActionLayout is used right after super() and only bindView assigns it, so the
            // superclass constructor must already have run bindView. For the same reason these
            // fields must stay without initializers, because Java runs field initializers after
            // super() returns and they would overwrite the bound views.
            orderActionLayout.setOnOrderActionClickListener(new OrderActionLayout.OnOrderActionClickListener() {
                @Override
                public void onActionClick(int action) {
                    // Action ids match the ids given to the buttons in bindModel: 0 is view
                    // logistics and 1 is confirm receive. getCellAdapterPosition is read at click
                    // time, so it reflects where the row sits now.
                    if (action == 0) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onViewLogistics(getCellAdapterPosition());
                        }
                    } else if (action == 1) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onReceiveItemClick(getCellAdapterPosition());
                        }
                    }
                }
            });
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void bindModel(BonusDrawRecordListBean.ItemBean bean) {
            Glide.with(mContext).load(bean.getGoods_pic()).apply(GlideUtils.primaryOptions()).into(ivGoodsPic);
            tvGoodsName.setText(bean.getGoods_name());
            // The points text is the record's total amount run through format_sub_bonus_point.
            tvPoint.setText(mContext.getString(R.string.format_sub_bonus_point, bean.getTotal_amount()));
            tvStatus.setText(bean.getStatus_str());
            // Holders are reused, so the old buttons are cleared first. Status 1 gets view
            // logistics plus confirm receive, status 2 or 0 gets view logistics only, and any
            // other status gets no buttons.
            orderActionLayout.clear();
            int status = bean.getStatus();
            if (status == 1) {
                orderActionLayout.addActionDefaultButton(0, mContext.getString(R.string.view_logistics));
                orderActionLayout.addActionAttractiveButton(1, mContext.getString(R.string.confirm_receive));
            } else if (status == 2 || status == 0) {
                orderActionLayout.addActionDefaultButton(0, mContext.getString(R.string.view_logistics));
            }

        }

        @Override
        protected void bindView() {
            ivGoodsPic = findViewById(R.id.iv_goods_pic);
            tvGoodsName = findViewById(R.id.tv_goods_name);
            tvPoint = findViewById(R.id.tv_point);
            tvStatus = findViewById(R.id.tv_status);
            orderActionLayout = findViewById(R.id.container_order_action);
        }
    }

    /**
     * Package-private callback, implemented by the record list activity; both methods receive
     * adapter positions taken at click time.
     */
    interface OnItemClickListener {
        void onReceiveItemClick(int position);

        void onViewLogistics(int position);


    }
}
