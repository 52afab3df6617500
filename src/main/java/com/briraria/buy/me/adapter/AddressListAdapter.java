/*
 * Shows a list of addresses in a RecyclerView, one row per AddressBean in the base adapter's data.
 * Each bind fills the name, phone and a combined address line, sets the default checkbox, and
 * attaches click handlers for setting default, deleting and editing. Those handlers pass the row's
 * bean to an ItemClickEvent callback that the host sets through setItemClickCallBack; until one is
 * set, clicks do nothing.
 */
package com.briraria.buy.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.buy.R;
import com.obbemex.shop.repository.data.AddressBean;

public class AddressListAdapter extends RecyclerViewBaseAdapter<AddressBean> {
    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the address layout and its views are bound in the holder's
        // constructor.
        return new ItemViewHolder(setAdapterViewItem(parent, R.layout.listitem_address_manager));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // addressBean is captured at bind time for the default, delete and edit handlers.
        final AddressBean addressBean=getData().get(position);
        /*初始化控件默认值*/
        /*1.name*/
        if (TextUtils.isEmpty(addressBean.getUsername())){
            viewHolder.tvName.setText("");
        }else{
            viewHolder.tvName.setText(addressBean.getUsername());
        }
        /*2.phone*/
        if (TextUtils.isEmpty(addressBean.getPhone())){
            viewHolder.tvPhone.setText("");
        }else{
            viewHolder.tvPhone.setText(addressBean.getPhone());
        }
        /*3.address*/
        StringBuilder address=new StringBuilder();
        if (!TextUtils.isEmpty(addressBean.getProvince())){
            address.append(addressBean.getProvince());
        }
        if (!TextUtils.isEmpty(addressBean.getCity())){
            address.append(addressBean.getCity());
        }
        if (!TextUtils.isEmpty(addressBean.getDistrict())){
            address.append(addressBean.getDistrict());
        }
        if (!TextUtils.isEmpty(addressBean.getDetail())){
            address.append(addressBean.getDetail());
        }
        viewHolder.tvAddress.setText(address.toString());
        /*4.设置默认地址*/
        if (addressBean.isDefault()){
            viewHolder.cbDefault.setChecked(true);
        }else {
            viewHolder.cbDefault.setChecked(false);
        }
        viewHolder.llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already the default does nothing, so setDefault is only
                // reported for a change.
                if (addressBean.isDefault()) {
                    return;
                }
                // With no callback registered the tap is ignored.
                if(mItemClickEvent!=null){
                    mItemClickEvent.setDefault(addressBean);
                }
            }
        });
        /*5.删除地址*/
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickEvent!=null){
                    // The adapter does not remove the item itself; any list update is left to the
                    // callback.
                    mItemClickEvent.onDeleted(addressBean);
                }
            }
        });
        /*6.编辑地址*/
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickEvent!=null){
                    // This uses the bean captured at bind time, so it stays with this row's entry
                    // even when other items are removed without a rebind.
                    mItemClickEvent.onEdit(addressBean);
                }
            }
        });
    }

    /****************ItemViewHolder****************/
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_phone)
        TextView tvPhone;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.btn_edit)
        TextView btnEdit;
        @Bind(R.id.btn_delete)
        TextView btnDelete;
        @Bind(R.id.cb_set_default)
        CheckBox cbDefault;
        @Bind(R.id.ll_set_default)
        LinearLayout llDefault;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the annotated fields once per holder, not once per
            // bind.
            ButterKnife.bind(this, itemView);
        }

    }

    /****************事件回调****************/
    private ItemClickEvent mItemClickEvent;

    public interface ItemClickEvent {
        void onEdit(AddressBean addressBean);//编辑地址
        void onDeleted(AddressBean addressBean);//删除地址
        void setDefault(AddressBean addressBean);//设置默认
    }

    /**
     * Setting a new callback affects existing rows too, since their listeners read this field when
     * clicked.
     */
    public void setItemClickCallBack(ItemClickEvent itemClickCallBack) {
        this.mItemClickEvent = itemClickCallBack;
    }
}
