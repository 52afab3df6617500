/*
 * Wraps the items list of a wallet record response. Each entry keeps the amount and creation time
 * as strings as sent, an int mode, and the trade type as ready-made text.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WalletRecordListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String amount;
        private String create_time;
        /**
         * mode reads 0 when its key is missing.
         */
        private int mode;
        private String trade_type_str;

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getMode() {
            return mode;
        }

        public String getTrade_type_str() {
            return trade_type_str;
        }
    }
}
