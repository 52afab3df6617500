/*
 * Converts one balance-detail result bean into a display object. It copies the amount, date and
 * income type, and builds a single description text from the income description and a formatted
 * order number.
 */
package com.velnenia.domain.viewmodel;

import android.text.TextUtils;

import com.velnenia.repository.remote.data.BananaBalanceDetailListEntity;

import java.util.Locale;

public class BananaBalanceVO {

  private String description;
  private String createDate;
  private String bananaNum;
  private int incomeType;


  public static BananaBalanceVO fromBean(BananaBalanceDetailListEntity.ResultsBean item) {

    BananaBalanceVO entity = new BananaBalanceVO();
    entity.bananaNum = item.getBananaNum();
    entity.createDate = item.getCreateDate();
    entity.incomeType = item.getIncomeType();

    StringBuilder builder = new StringBuilder();

    if (!TextUtils.isEmpty(item.getIncomeDesc())) {
      builder.append(item.getIncomeDesc());
    }

    // The two parts are joined with a newline only when both are present. With neither, the
    // description is an empty string, not null.
    String orderNoFormatted = entity.formatOrderNo(item.getOrderNo());
    if (!TextUtils.isEmpty(orderNoFormatted)) {
      if (!TextUtils.isEmpty(item.getIncomeDesc())) {
        builder.append("\n").append(orderNoFormatted);
      } else {
        builder.append(orderNoFormatted);
      }
    }

    entity.description = builder.toString();
    return entity;
  }

  private String formatOrderNo(String orderNo) {
    // An empty or null number yields "", which makes fromBean skip the order part entirely.
    if (TextUtils.isEmpty(orderNo)) {
      return "";
    }
    return String.format(Locale.getDefault(), "(订单:%s)", orderNo);
  }

  public String getDescription() {
    return description;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getBananaNum() {
    return bananaNum;
  }

  public int getIncomeType() {
    return incomeType;
  }
}
