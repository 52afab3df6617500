/*
 * Holds a two-level category tree that Gson parses from a response: a top list of items, each with
 * its own list of child entries. Gson fills the private fields by reflection, so no setters are
 * needed, and each getter returns the parsed object itself. A key missing from the JSON leaves its
 * field null, or 0 for an int.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeCategoryBean {
    @SerializedName("primary_list")
    private List<ItemBean> primaryList;

    public List<ItemBean> getPrimaryList() {
        return primaryList;
    }

    public static class ItemBean {
        private String id;
        private String name;
        private String pic;
        private int refer_type;
        private String link;
        /**
         * The JSON key is spelled secordary_list. Changing that spelling here would stop Gson from
         * filling this list.
         */
        @SerializedName("secordary_list")
        private List<ChildBean> secordaryList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getRefer_type() {
            return refer_type;
        }

        public String getLink() {
            return link;
        }

        public List<ChildBean> getSecordaryList() {
            return secordaryList;
        }

        public static class ChildBean {
            private String id;
            private String name;
            private String pic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
