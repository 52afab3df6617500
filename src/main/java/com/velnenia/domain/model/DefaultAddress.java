/*
 * Wraps the address bean inside a DefaultDeliveryAddressEntity as a DeliveryAddress; getAddress
 * returns null when the entity carries no bean, because fromBean returns null for it.
 */
package com.velnenia.domain.model;

import android.support.annotation.Nullable;

import com.velnenia.repository.remote.data.DefaultDeliveryAddressEntity;

public class DefaultAddress {

  private DeliveryAddress address;

  public static DefaultAddress fromEntity(DefaultDeliveryAddressEntity data) {
    DefaultAddress a = new DefaultAddress();
    a.address = DeliveryAddress.fromBean(data.getAddress());
    return a;
  }

  @Nullable
  public DeliveryAddress getAddress() {
    return address;
  }
}
