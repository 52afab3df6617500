/*
 * Holds the share settings a web page supplies as JSON, along with the raw JSON text. Parsing
 * happens once in the constructor, and afterwards the object is read-only. It is Serializable so
 * it can travel in a Bundle, as WebShareLauncher does.
 */
package com.velnenia.shop.module.webv2.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnenia.repository.common.image.ImageUrls;

import java.io.Serializable;

public class ShareParameter implements Serializable {

    private boolean isShare;//是否分享
    private String imgUrl;//分享图标的url
    private String desc;//分享的描述信息
    private String title;//分享链接的标题
    private String link;//分享的链接
    /**
     * The unparsed JSON exactly as passed to the constructor, kept even when parsing turned
     * sharing off.
     */
    private String source;

    public ShareParameter(String json) {
        parse(json);
        source = json;
    }


    private void parse(String json) {
        // This parse sits outside the try, so malformed JSON makes the constructor throw instead
        // of falling back to defaults.
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonObject()) {
            JsonObject root = element.getAsJsonObject();
            try {
                // All five keys are required: a missing one makes get return null, the resulting
                // exception lands in the catch, and every field is reset.
                this.isShare = root.get("isShare").getAsBoolean();
                this.imgUrl = root.get("imgUrl").getAsString();
                this.desc = root.get("desc").getAsString();
                this.title = root.get("title").getAsString();
                this.link = root.get("link").getAsString();
                // Validation only runs when the page asked to share. The first failing check
                // clears isShare but leaves the parsed text fields in place; for example, isShare
                // true with an empty title keeps link and imgUrl yet reports no share.
                if (isShare) {
                    if(!ImageUrls.isUrl(link)){
                        isShare = false;
                        return;
                    }
                    if(!ImageUrls.isUrl(imgUrl)){
                        isShare = false;
                        return;
                    }
                    if (TextUtils.isEmpty(imgUrl)) {
                        isShare = false;
                        return;
                    }
                    if (TextUtils.isEmpty(title)) {
                        isShare = false;
                        return;
                    }
                }
            } catch (Exception e) {
                isShare = false;
                this.imgUrl = "";
                this.desc = "";
                this.title = "";
                this.link = "";
            }
        } else {
            isShare = false;
            this.imgUrl = "";
            this.desc = "";
            this.title = "";
            this.link = "";
        }
    }

    public boolean isShare() {
        return isShare;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "ShareParameter{" +
                "isShare=" + isShare +
                ", imgUrl='" + imgUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
