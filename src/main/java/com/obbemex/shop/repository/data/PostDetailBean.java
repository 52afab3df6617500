/*
 * Holds the full detail of a post as Gson parses it: author, title, plain and rich content, topic,
 * counters, image size, flags, a picture list and a goods list. The is_* fields are ints, not
 * booleans. Only is_collect and is_praise have setters, so those two are the only values that can
 * change after parsing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PostDetailBean {
    private String id;
    private String user_id;
    private String user_name;
    private String avatar;
    private String title;
    private String content;
    /**
     * content and rich_content come from separate keys and are returned as sent; nothing here
     * chooses between them by is_rich.
     */
    private String rich_content;
    private String create_time;
    private String topic_name;
    private String topic_pic;
    private int clicks;
    /**
     * width and height read as 0 when their keys are absent. Integer division by a zero height
     * would then throw ArithmeticException.
     */
    private int width;
    private int height;
    private int is_admin;
    private int is_hide;
    private int is_rich;
    private int is_collect;
    private int is_praise;
    /**
     * pic_list and goods_list need no annotation because the field names match the keys exactly.
     */
    private List<String> pic_list;
    private List<GoodsItemBean> goods_list;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRich_content() {
        return rich_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public int getClicks() {
        return clicks;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public int getIs_rich() {
        return is_rich;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public List<GoodsItemBean> getGoods_list() {
        return goods_list;
    }

    /**
     * A goods entry inside a post. The goods_name and goods_cover keys map onto camelCase fields,
     * and price stays a string, so parsing does no decimal rounding.
     */
    public static class GoodsItemBean {
        private String id;
        @SerializedName("goods_name")
        private String goodsName;
        @SerializedName("goods_cover")
        private String goodsCover;
        private String price;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsCover() {
            return goodsCover;
        }

        public String getPrice() {
            return price;
        }
    }
}
