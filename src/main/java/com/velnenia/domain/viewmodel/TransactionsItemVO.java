/*
 * Maps one income-list entry to a Parcelable display object. It turns the withdrawal flag and
 * status codes into fixed labels and stores the amount already formatted. The Parcel constructor
 * reads the fields back in the same fixed order that writeToParcel writes them.
 */
package com.velnenia.domain.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.remote.data.IncomeListEntity;

public class TransactionsItemVO implements Parcelable{

  private String id;
  private String createDate;
  private String incomeDesc;
  private String withdrawLabel;
  private boolean income;
  private String amount;
  private String balanceLabel;
  private String statusText;
  private String orderNo;

  public static TransactionsItemVO fromEntity(IncomeListEntity.ItemEntity rawEntity) {
    TransactionsItemVO ret = new TransactionsItemVO();

    ret.id = rawEntity.getId();
    ret.createDate = rawEntity.getCreateDate();
    ret.incomeDesc = rawEntity.getIncomeDesc();
    ret.income = rawEntity.getIncomeType() == 0; // 0为收入，其他为支出


    // Any ifDraw value other than 0 is treated as withdrawable.
    if (rawEntity.getIfDraw() == 0) {
      ret.withdrawLabel = "不可提现";
      ret.balanceLabel = "不可提现余额";
    } else {
      ret.withdrawLabel = "可提现";
      ret.balanceLabel = "可提现余额";
    }

    // Status 0 and every unknown code both show as processing. Only 1 and 2 map to success and
    // failure.
    int status = rawEntity.getStatus();
    if (status == 0) {
      ret.statusText = "处理中";
    } else if (status == 1) {
      ret.statusText = "交易成功";
    } else if (status == 2) {
      ret.statusText = "交易失败";
    } else {
      ret.statusText = "处理中";
    }
    ret.amount = NumberUtils.trimDecimalZeros(rawEntity.getIncomeAmount());
    ret.orderNo = rawEntity.getOrderNo();

    return ret;
  }

  /**
   * orderNo comes straight from the entry and is not defaulted, so callers must handle null.
   */
  @Nullable
  public String getOrderNo() {
    return orderNo;
  }

  public String getBalanceLabel() {
    return balanceLabel;
  }

  public String getStatusText() {
    return statusText;
  }

  public String getAmount() {
    return amount;
  }

  public String getCreateDate() {
    return createDate;
  }

  public String getIncomeDesc() {
    return incomeDesc;
  }

  public String getWithdrawLabel() {
    return withdrawLabel;
  }

  public boolean isIncome() {
    return income;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel reads are positional, so this order must match the Parcel constructor exactly. A new
    // field must be added at the same position in both.
    dest.writeString(this.id);
    dest.writeString(this.createDate);
    dest.writeString(this.incomeDesc);
    dest.writeString(this.withdrawLabel);
    // The boolean travels as a single byte, 1 or 0, and is read back as true for any non-zero
    // byte.
    dest.writeByte(this.income ? (byte) 1 : (byte) 0);
    dest.writeString(this.amount);
    dest.writeString(this.balanceLabel);
    dest.writeString(this.statusText);
    dest.writeString(this.orderNo);
  }

  /**
   * Fields stay null or false until fromEntity or the Parcel constructor fills them.
   */
  public TransactionsItemVO() {
  }

  protected TransactionsItemVO(Parcel in) {
    this.id = in.readString();
    this.createDate = in.readString();
    this.incomeDesc = in.readString();
    this.withdrawLabel = in.readString();
    this.income = in.readByte() != 0;
    this.amount = in.readString();
    this.balanceLabel = in.readString();
    this.statusText = in.readString();
    this.orderNo=in.readString();
  }

  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel. newArray only
   * allocates an array of null slots.
   */
  public static final Parcelable.Creator<TransactionsItemVO> CREATOR = new Parcelable.Creator<TransactionsItemVO>() {
    @Override
    public TransactionsItemVO createFromParcel(Parcel source) {
      return new TransactionsItemVO(source);
    }

    @Override
    public TransactionsItemVO[] newArray(int size) {
      return new TransactionsItemVO[size];
    }
  };
}
