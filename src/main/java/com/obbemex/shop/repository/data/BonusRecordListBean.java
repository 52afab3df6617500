/*
 * Holds one page of bonus records from the items array, each row a read-only amount, total_amount,
 * remark and trade_time, all strings as received.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BonusRecordListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        /**
         * Amounts are not parsed here, so any arithmetic on them needs a conversion by the caller.
         */
        private String amount;
        private String total_amount;
        private String remark;
        private String trade_time;

        public String getAmount() {
            return amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getTrade_time() {
            return trade_time;
        }
    }
}
