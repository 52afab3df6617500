/*
 * Holds one circle's detail, including its top posts read from top_posts and an int concerns
 * count.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CircleDetailBean {
    private String id;
    private String name;
    private String pic;
    private String summary;
    private int is_concern;
    @SerializedName("top_posts")
    private List<TopPostItemBean> topPostItemList;
    private int concerns;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public int getIs_concern() {
        return is_concern;
    }

    /**
     * is_concern is the only settable field, so the flag can be flipped on the parsed object,
     * while concerns has no setter and stays as parsed.
     */
    public void setIs_concern(int is_concern) {
        this.is_concern = is_concern;
    }

    public List<TopPostItemBean> getTopPostItemList() {
        return topPostItemList;
    }

    public int getConcerns() {
        return concerns;
    }
}
