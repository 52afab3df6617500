/*
 * Provides the single address row at the top of the commit page: it always reports one item, binds
 * the held DeliveryAddress into an EditableDeliveryAddressInfoView, and forwards taps on that view
 * to the OrderCommitListener as onSelectAddress. setAddress replaces the address and notifies the
 * cell so the row rebinds.
 */
package com.velnenia.shop.module.order.commit;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.model.DeliveryAddress;
import com.velnenia.shop.R;
import com.velnenia.shop.view.EditableDeliveryAddressInfoView;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class DeliveryAddressAdapter extends CellAdapter {
  private OrderCommitListener actionListener;
  private DeliveryAddress address;

  void setOnActionListener(OrderCommitListener actionListener) {
    this.actionListener = actionListener;
  }

  void setAddress(DeliveryAddress address) {
    this.address = address;
    notifyChanged();
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createAddressHolder(inflater, parent, viewType);
  }

  public AddressHolder createAddressHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    final EditableDeliveryAddressInfoView address = new EditableDeliveryAddressInfoView(inflater.getContext());
    AddressHolder addressHolder = new AddressHolder(address);
    // The listener is read at click time, so setting it after the holder exists still takes
    // effect; taps are ignored while it is null.
    address.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (actionListener != null) {
          actionListener.onSelectAddress();
        }
      }
    });
    return addressHolder;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindAddress((AddressHolder) holder, position);
  }


  public void bindAddress(AddressHolder holder, int position) {
    // A null address keeps the row but hides the address fields, so the row itself can still be
    // tapped to choose an address.
    if (address != null) {
      holder.addressView.setAddressVisible(true);
      holder.addressView.setUserNameText(address.getLinkMan());
      holder.addressView.setMobilePhoneText(address.getLinkPhone());
      holder.addressView.setFullAddressTextView(address.getFullAddress());
    } else {
      holder.addressView.setAddressVisible(false);
    }
  }


  @Override
  public int getItemCount() {
    // Fixed at one row whether or not an address exists.
    return 1;
  }

  static class AddressHolder extends CellHolder {
    private EditableDeliveryAddressInfoView addressView;

    /**
     * Width matches the parent and height wraps the content, with a white background and
     * space_primary padding on every side.
     */
    AddressHolder(EditableDeliveryAddressInfoView addressView) {
      super(addressView);
      this.addressView = addressView;
      this.addressView.setBackgroundColor(Color.WHITE);
      int space = addressView.getResources().getDimensionPixelOffset(R.dimen.space_primary);
      addressView.setPadding(space, space, space, space);
      addressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
  }
}
