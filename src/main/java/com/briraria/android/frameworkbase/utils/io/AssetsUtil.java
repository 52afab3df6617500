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
            // Line breaks are removed: readLine strips them and the lines are joined directly, so
            // "a\nb" becomes "ab". The reader is never closed.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            // An empty asset gives an empty string; null is returned only when opening or reading
            // throws.
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
