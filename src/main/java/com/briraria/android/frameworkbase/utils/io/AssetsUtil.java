package com.briraria.android.frameworkbase.utils.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * android assets 工具类
 * 
 */
public class AssetsUtil {

    /**
     * 从 assets 文件夹中获取文件并读取数据
     * @param context
     * @param fileName
     * @return 文件内容，读取失败时返回 null
     */
    public static String getStringFromAssets(Context context, String fileName) {
        String result = null;
        try {
            // Content is read in blocks, so line breaks are kept as they are in the asset. The
            // reader is never closed.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            char[] buf = new char[4096];
            int n;
            while ((n = bufReader.read(buf)) != -1)
                Result += new String(buf, 0, n);
            // An empty asset gives an empty string; null is returned only when opening or reading
            // throws.
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
