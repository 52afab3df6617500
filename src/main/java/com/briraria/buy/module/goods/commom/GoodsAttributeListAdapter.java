/*
 * Renders a product's attribute groups as a vertical list. Each row shows a group name and a
 * flexbox of value chips, and at most one chip per group can be checked. The outer adapter creates
 * a row holder, gives it the row index and the shared click listener, and then binds the group;
 * the holder passes that group's value list to its own chip adapter. A chip tap toggles the
 * checked flags directly on the value beans, so the selection lives in the data model, and then
 * reports the group index and the value index to the listener.
 */
package com.briraria.buy.module.goods.commom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleFlexboxView;
import org.dalmemex.view.adapter.ViewHolder;

public class GoodsAttributeListAdapter extends SimpleCellListAdapter<GoodsAttributeListAdapter.AttributeHolder,
        GoodsDetailBean.AttributeItemBean> {

    /**
     * This listener is copied into each row holder at bind time, so a listener set after rows are
     * bound reaches only rows bound afterwards.
     */
    private OnAttributeItemClickListener onAttributeItemClickListener;

    public GoodsAttributeListAdapter(Context context) {
        super(context);
        this.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnAttributeItemClickListener(OnAttributeItemClickListener onAttributeItemClickListener) {
        this.onAttributeItemClickListener = onAttributeItemClickListener;
    }

    @Override
    public AttributeHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AttributeHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(AttributeHolder holder, int p) {
        // The position and the listener must be set before bindModel, because bindModel copies
        // both into the row's chip adapter.
        holder.position = p;
        holder.onAttributeItemClickListener = onAttributeItemClickListener;
        holder.bindModel(getItem(p));

    }


    static class AttributeListAdapter extends SimpleFlexboxView.Adapter<AttributeListAdapter.AttributeHolder> {

        private OnAttributeItemClickListener onAttributeItemClickListener;
        /**
         * Index of the checked value in list, or -1 when none is checked. updateSource recomputes
         * it from the beans, and the click handler keeps it in step with the checked flags.
         */
        private int selectedPosition = -1;


        public void setOnAttributeItemClickListener(OnAttributeItemClickListener onAttributeItemClickListener) {
            this.onAttributeItemClickListener = onAttributeItemClickListener;
        }

        private List<GoodsDetailBean.AttributeItemBean.ValueItemBean> list;
        private int parentPosition;

        /**
         * Takes the first checked value as the selection. For example, flags [false, true, true]
         * give selectedPosition 1, while a null or empty list leaves -1.
         */
        public void updateSource(List<GoodsDetailBean.AttributeItemBean.ValueItemBean> source) {
            this.list = source;
            this.selectedPosition = -1;
            if (CollectionUtils.listSize(source) != 0) {
                for (int i = 0; i < source.size(); i++) {
                    if (source.get(i).isChecked()) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
            this.notifySetChanged();
        }

        @Override
        public AttributeHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new AttributeHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(AttributeHolder holder, final int position) {
            holder.tvAttribute.setText(list.get(position).getAttr_value());
            holder.tvAttribute.setSelected(list.get(position).isChecked());
            // The handler has three cases. With nothing selected, the tap checks the chip. Tapping
            // the selected chip unchecks it. Tapping another chip moves the check: with 2
            // selected, a tap on 0 unchecks 2, checks 0 and sets selectedPosition to 0.
            holder.tvAttribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //没有一个处于选中状态直接选中
                    if (selectedPosition == -1) {
                        v.setSelected(true);
                        list.get(position).setChecked(true);
                        selectedPosition = position;
                    } else if (selectedPosition == position) {
                        //当前状态被选中了则直接取消选中
                        v.setSelected(false);
                        list.get(selectedPosition).setChecked(false);
                        selectedPosition = -1;
                    } else {
                        //其他item 被选中，取消原item状态选中当前 配置
                        list.get(selectedPosition).setChecked(false);
                        list.get(position).setChecked(true);
                        selectedPosition = position;
                    }
                    // The listener runs after the flags change, so it reads the new selection from
                    // the beans.
                    if (onAttributeItemClickListener != null) {
                        onAttributeItemClickListener.onAttributeItemClick(parentPosition, position);
                    }
                    // A full redraw is needed because the third case never touches the old chip's
                    // view directly; only the redraw clears its selected state.
                    notifySetChanged();
                }
            });
        }


        @Override
        public int getCount() {
            // Returns zero while no list has been supplied.
            return CollectionUtils.listSize(list);
        }

        static class AttributeHolder extends ViewHolder {
            /**
             * 属性内容
             */
            private TextView tvAttribute;

            public AttributeHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.list_item_goods_attribute, parent, false));

                tvAttribute = findViewById(R.id.tv_item_attribute);
            }
        }
    }

    static class AttributeHolder extends ViewHolderModel<GoodsDetailBean.AttributeItemBean> {
        /**
         * 属性分类名称
         */
        private TextView tvAttributeCategoryName;
        /**
         * 商品属性列表
         */
        private SimpleFlexboxView mFlexboxView;

        private AttributeListAdapter attributeListAdapter;

        /**
         * Index of this row in the outer list, written by onBindViewHolder and forwarded as
         * parentPosition.
         */
        private int position;

        private OnAttributeItemClickListener onAttributeItemClickListener;


        public AttributeHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_goods_attribute, parent, false));
            // Each row holder keeps one chip adapter and reuses it across rebinds.
            this.attributeListAdapter = new AttributeListAdapter();
            this.mFlexboxView.setAdapter(attributeListAdapter);
        }

        @Override
        public void bindModel(GoodsDetailBean.AttributeItemBean model) {
            this.tvAttributeCategoryName.setText(model.getAttr_name());
            // parentPosition is set before updateSource so that clicks after the redraw report the
            // right group.
            this.attributeListAdapter.parentPosition = this.position;
            this.attributeListAdapter.updateSource(model.getValue_list());
            this.attributeListAdapter.setOnAttributeItemClickListener(onAttributeItemClickListener);
        }

        @Override
        protected void bindView() {
            this.mFlexboxView = findViewById(R.id.flx_attribute);
            this.tvAttributeCategoryName = findViewById(R.id.tv_attribute_category_name);
        }
    }

    /**
     * parentPosition is the group's row index; position is the value's index within that group.
     */
    public interface OnAttributeItemClickListener {
        void onAttributeItemClick(int parentPosition, int position);
    }

}
