/*
 * Describes one banner with an image pic, a link and a share title, content and picture, all
 * strings left null when the server omits them.
 */
package com.obbemex.shop.repository.data;

public class BannerItemBean {
    private String pic;
    private String link;
    private String share_title;
    private String share_content;
    private String share_pic;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
