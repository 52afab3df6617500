/*
 * Holds one page of evaluations from the items array, each a buyer_name, content, create_time,
 * goods_propertys and a list of picture strings.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class EvaluateListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String buyer_name;
        private String content;
        private String create_time;
        private String goods_propertys;
        /**
         * pic_list is null, not empty, when the server omits it, so iterating it needs a null
         * check.
         */
        private List<String> pic_list;

        public String getBuyer_name() {
            return buyer_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGoods_propertys() {
            return goods_propertys;
        }

        public List<String> getPic_list() {
            return pic_list;
        }
    }
}
