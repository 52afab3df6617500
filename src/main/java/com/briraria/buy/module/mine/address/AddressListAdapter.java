/*
 * Shows delivery addresses as a vertical list of cards. Taps on a card or on its set-default,
 * delete and edit controls become calls on an OnItemClickListener, each with the card's position.
 * onBindViewHolder copies the current position and listener into each AddressHolder before binding
 * its AddressBean, and the holder's click handlers read those fields at click time. An empty list
 * shows a status page with a no-address icon and text.
 */
package com.briraria.buy.module.mine.address;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.AddressBean;
import com.briraria.buy.R;
import com.briraria.buy.view.decoration.SpaceDividerDecoration;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;
import com.briraria.buy.view.status.DefaultEmptyPageView;

final class AddressListAdapter extends SimpleCellListAdapter<AddressListAdapter.AddressHolder, AddressBean> {

    /**
     * Callbacks implemented by the hosting screen; each receives the adapter position the row was
     * last bound at.
     */
    interface OnItemClickListener {
        void onItemClick(int position);

        void onItemDefaultClick(int position);

        void onDeleteItemClick(int position);

        void onEditItemClick(int position);

    }

    /**
     * May be null; every click handler in AddressHolder checks for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Sets up the layout manager, dividers and empty-state view once, so the host only has to
     * attach the adapter and supply data.
     */
    public AddressListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setItemDecoration(new SpaceDividerDecoration(false));
        addStatusView(new DefaultEmptyPageView() {
            @Override
            public void onStatusViewCreated() {
                setIcon(R.drawable.ic_empty_no_address);
                setText(R.string.empty_page_no_address);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public AddressHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AddressHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        // Position and listener are set again on every bind because holders are recycled; a click
        // reports the position from the most recent bind.
        holder.position = position;
        holder.onItemClickListener = onItemClickListener;
        holder.bindModel(getItem(position));
    }

    /**
     * Holds one card's views. The click listeners are attached once in the constructor and look up
     * position and listener only when clicked.
     */
    static class AddressHolder extends ViewHolderModel<AddressBean> {
        private TextView tvUserName;
        private TextView tvUserPhone;
        private TextView tvAddressDetail;
        private View actionSetDefault;
        private View actionDelete;
        private View actionEdit;

        private OnItemClickListener onItemClickListener;
        private int position;

        public AddressHolder(LayoutInflater inflater, ViewGroup parent) {
            // The views used below are assigned only in bindView, so this relies on the superclass
            // constructor having run bindView by the time it returns.
            super(inflater.inflate(R.layout.list_item_delivery_address, parent, false));
            actionSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDefaultClick(position);
                    }
                }
            });
            actionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeleteItemClick(position);
                    }
                }
            });

            actionEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onEditItemClick(position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public void bindModel(AddressBean data) {

            tvUserName.setText(data.getUsername());
            tvUserPhone.setText(data.getPhone());
            // Province, city, district and detail are joined with no separator, and empty or null
            // parts are skipped; for province "P", an empty city, district "D" and detail "X", the
            // text is "PDX".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(data.getProvince())) {
                builder.append(data.getProvince());
            }
            if (!TextUtils.isEmpty(data.getCity())) {
                builder.append(data.getCity());
            }
            if (!TextUtils.isEmpty(data.getDistrict())) {
                builder.append(data.getDistrict());
            }
            if (!TextUtils.isEmpty(data.getDetail())) {
                builder.append(data.getDetail());
            }
            tvAddressDetail.setText(builder);
            // The set-default control is shown as selected for the address that is currently the
            // default.
            actionSetDefault.setSelected(data.isDefault());
        }

        @Override
        protected void bindView() {
            tvUserName = findViewById(R.id.tv_user_name);
            tvUserPhone = findViewById(R.id.tv_user_phone);
            tvAddressDetail = findViewById(R.id.tv_address_detail);
            actionSetDefault = findViewById(R.id.action_set_default);
            actionDelete = findViewById(R.id.action_delete);
            actionEdit = findViewById(R.id.action_edit);
        }
    }
}
