/*
 * Builder that packs crop options into an Intent for ClipImageActivity and starts it for a result.
 * The EXTRA_ keys are the contract both classes read and write.
 */
package com.briraria.android.framework.picture.clipimage;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片裁剪：PhotoActionHelper.clipImage(activity).input(path).output(path).requestCode(code).start()，
 * 裁剪完成后在 activity 的 onActivityResult(code, RESULT_OK, ..) 收到结果，裁剪后的图片写在 output
 */
public class PhotoActionHelper {
    public static final String EXTRA_INPUT = "clip_input";
    public static final String EXTRA_OUTPUT = "clip_output";
    public static final String EXTRA_MAX_WIDTH = "clip_max_width";

    public static ClipOption clipImage(Activity activity) {
        return new ClipOption(activity);
    }

    public static class ClipOption {
        private final Activity mActivity;
        private String mInput;
        private String mOutput;
        /**
         * Defaults to 0. ClipImageActivity scales only when this is positive and smaller than the
         * crop side.
         */
        private int mMaxOutputWidth;
        /**
         * Defaults to 0 when requestCode is not called; onActivityResult receives whatever code is
         * used here.
         */
        private int mRequestCode;

        ClipOption(Activity activity) {
            mActivity = activity;
        }

        public ClipOption input(String path) {
            mInput = path;
            return this;
        }

        public ClipOption output(String path) {
            mOutput = path;
            return this;
        }

        /** 输出图片的最大宽度(px)，0 为不限 */
        public ClipOption maxOutputWidth(int width) {
            mMaxOutputWidth = width;
            return this;
        }

        public ClipOption requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(mActivity, ClipImageActivity.class);
            intent.putExtra(EXTRA_INPUT, mInput);
            intent.putExtra(EXTRA_OUTPUT, mOutput);
            intent.putExtra(EXTRA_MAX_WIDTH, mMaxOutputWidth);
            // Every option travels as an extra, so ClipOption keeps no tie to the crop screen once
            // started.
            mActivity.startActivityForResult(intent, mRequestCode);
        }
    }
}
