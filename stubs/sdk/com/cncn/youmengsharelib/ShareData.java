// Stand-in for the share wrapper library com.cncn.youmengsharelib (not served by any registry):
// what is shared, a titled link with an image given by URL or bitmap.
package com.cncn.youmengsharelib;

import android.graphics.Bitmap;

public class ShareData {
    private String title;
    private String content;
    private String imageUrl;
    private Bitmap imageBitmap;
    private String targetUrl;

    public ShareData(String title, String content, Bitmap imageBitmap, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imageBitmap = imageBitmap;
        this.targetUrl = targetUrl;
    }

    public ShareData(String title, String content, String imageUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
