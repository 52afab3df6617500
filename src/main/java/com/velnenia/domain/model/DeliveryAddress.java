/*
 * Turns either of two remote address shapes into a read-only address value. fromEntity takes a
 * DeliveryAddressEntity whose default flag is already a boolean, while fromBean takes a
 * default-address bean whose flag is a string. Both replace missing parts with empty strings and
 * build fullAddress by joining province, city, county and detail with no separator.
 */
package com.velnenia.domain.model;

import android.text.TextUtils;

import com.velnenia.repository.remote.data.DefaultDeliveryAddressEntity;
import com.velnenia.repository.remote.data.DeliveryAddressEntity;

public class DeliveryAddress {
  private String id;
  private String linkMan;
  private String linkPhone;
  private String province;
  private String city;
  private String county;
  private String detailAddress;
  private String fullAddress;
  private boolean isDefault;

  public static DeliveryAddress fromEntity(DeliveryAddressEntity addr) {
    DeliveryAddress a = new DeliveryAddress();
    a.id = addr.getId();
    a.linkMan = addr.getLinkMan();
    a.linkPhone = addr.getLinkPhone();
    // Null or empty parts become "" so the concatenation below never inserts the text "null"; for
    // example province "P", city null, county "C" and detail "D" yield fullAddress "PCD".
    a.province = TextUtils.isEmpty(addr.getProvince()) ? "" : addr.getProvince();
    a.city = TextUtils.isEmpty(addr.getCity()) ? "" : addr.getCity();
    a.county = TextUtils.isEmpty(addr.getCounty()) ? "" : addr.getCounty();
    a.detailAddress = TextUtils.isEmpty(addr.getAddress()) ? "" : addr.getAddress();
    a.fullAddress = a.province + a.city + a.county + a.detailAddress;
    a.isDefault = addr.getIsDefault();

    return a;
  }

  public static DeliveryAddress fromBean(DefaultDeliveryAddressEntity.AddressBean addr) {
    // A missing bean gives null rather than an empty address, which DefaultAddress passes on
    // through its @Nullable getter.
    if (addr == null) {
      return null;
    }

    DeliveryAddress a = new DeliveryAddress();
    a.id = addr.getId();
    a.linkMan = addr.getLinkMan();
    a.linkPhone = addr.getLinkPhone();
    a.province = TextUtils.isEmpty(addr.getProvince()) ? "" : addr.getProvince();
    a.city = TextUtils.isEmpty(addr.getCity()) ? "" : addr.getCity();
    a.county = TextUtils.isEmpty(addr.getCounty()) ? "" : addr.getCounty();
    a.detailAddress = TextUtils.isEmpty(addr.getAddress()) ? "" : addr.getAddress();
    a.fullAddress = a.province + a.city + a.county + a.detailAddress;
    // TextUtils.equals is false when the value is null, so only the exact string "1" marks the
    // address as default and anything else, "0" or null included, gives false.
    a.isDefault = TextUtils.equals(addr.getIsDefault(), "1");

    return a;
  }

  public String getId() {
    return id;
  }

  public String getLinkMan() {
    return linkMan;
  }

  public String getLinkPhone() {
    return linkPhone;
  }

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getCounty() {
    return county;
  }

  public String getDetailAddress() {
    return detailAddress;
  }

  public String getFullAddress() {
    return fullAddress;
  }

  public boolean isDefault() {
    return isDefault;
  }
}
