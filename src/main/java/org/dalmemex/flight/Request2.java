/*
 * Describes one navigation: target path, extras bundle, launch options, intent action, categories
 * and type, transition animations, intent flags and request code. Builder collects the values, and
 * build() copies them into a request. toBuilder goes the other way, so a step such as a rewriter
 * can derive a changed copy. toIntent turns only the intent-related parts into an Intent; path,
 * options, animations and request code are read through getters.
 */
package org.dalmemex.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;

import java.io.Serializable;
import java.util.ArrayList;

public class Request2 {
    private String path;

    private Bundle extras;
    private Bundle options;
    private String action;
    private ArraySet<String> categories;
    private String mimeType;
    /**
     * The animation, flag and request-code fields keep the builder's -1 default when never set.
     */
    @AnimRes
    private int enterAnim;
    @AnimRes
    private int exitAnim;
    private int flags;
    private int requestCode;



    Request2(Builder builder) {
        this.path = builder.path;
        // The bundle object is shared with the builder, so extras put on that builder after
        // build() also show in this request.
        this.extras = builder.extras;
        this.options = builder.options;
        this.action = builder.action;
        this.categories = builder.categories;
        this.mimeType = builder.mimeType;


        this.flags = builder.flags;
        this.enterAnim = builder.enterAnim;
        this.exitAnim = builder.exitAnim;
        this.requestCode = builder.requestCode;
    }

    /**
     * 获取所有额外信息
     * @return {@link Bundle}额外信息
     */
    @NonNull
    public Bundle getExtras() {
        // Never null: both Builder constructors create a bundle, and a request can only be built
        // from a Builder.
        return extras;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @Nullable
    public Bundle getOptions() {
        return options;
    }


    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        // Only positive flags are set, so the -1 default and 0 leave the intent's flags untouched.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        intent.putExtras(extras);
        // A null or empty action or type is skipped.
        if (action != null && !"".equals(action)) {
            intent.setAction(action);
        }

        if (categories != null) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }
        if (mimeType != null && !"".equals(mimeType)) {
            intent.setType(mimeType);
        }
        return intent;
    }

    public static final class Builder {
        String path;

        Bundle extras;
        Bundle options;
        String action;
        ArraySet<String> categories;
        String mimeType;

        @AnimRes
        int enterAnim = -1;
        @AnimRes
        int exitAnim = -1;
        int flags = -1;
        int requestCode = -1;

        /**
         * Starts with an empty extras bundle; path, options, action, categories and type stay
         * null.
         */
        public Builder() {
            this.extras = new Bundle();
        }

        public Builder(Request2 request) {
            this.path = request.path;
            // Extras are copied into a new bundle, so changing the copy leaves the source request
            // alone. The copy is shallow, and options and categories are still shared objects.
            this.extras = new Bundle();
            this.extras.putAll(request.extras);
            this.options = request.options;
            this.action = request.action;
            this.categories = request.categories;
            this.mimeType = request.mimeType;

            this.flags = request.flags;
            this.enterAnim = request.enterAnim;
            this.exitAnim = request.exitAnim;
            this.requestCode = request.requestCode;
        }

        /**
         * 设置资源路径
         *
         * @param uri 本地资源路径
         * @return Builder
         */
        public Builder setPath(String uri) {
            this.path = uri;
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, boolean value) {
            // The Bundle holds one value per key, so a key used earlier with another putExtra
            // overload is overwritten.
            this.extras.putBoolean(key, value);
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, int value) {
            this.extras.putInt(key, value);
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, String value) {
            this.extras.putString(key, value);
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, Parcelable value) {
            this.extras.putParcelable(key, value);
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, ArrayList<String> value) {
            // Stored as a string-list entry and read back with the Bundle's string-list getter.
            this.extras.putStringArrayList(key, value);
            return this;
        }

        /**
         * @param key   键
         * @param value 值
         * @return Builder
         */
        public Builder putExtra(String key, Serializable value) {
            this.extras.putSerializable(key, value);
            return this;
        }

        /**
         * 页面跳转动画
         *
         * @param enterAnim 新页面进入动画
         * @param exitAnim  旧页面退出动画
         * @return Builder
         */
        public Builder setAnim(@AnimRes int enterAnim, @AnimRes int exitAnim) {
            // Both ids replace the -1 defaults; toIntent does not use them.
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        /**
         * 设置Intent标志位
         *
         * @param flags 标志位
         * @return Builder
         */
        public Builder setFlags(int flags) {
            // Passed to the intent only when positive; see toIntent.
            this.flags = flags;
            return this;
        }

        /**
         * 设置请求码
         *
         * @param requestCode 请求码
         * @return Builder
         */
        public Builder setRequestCode(int requestCode) {
            // Not used by toIntent; callers read it through getRequestCode.
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 创建请求
         */
        public Request2 build() {
            return new Request2(this);
        }
    }

}
