/*
 * Binds one existing properties file and reads or updates single keys through PropertyHelper.
 * Every call reloads the whole file from disk, and a write stores the full key set back.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;

import java.io.File;
import java.util.Properties;

public class PropertyFileProxy {
    /** 当前要读取的属性文件 */
    private File propertyFile = null;

    /**
     * 
     * <br>方法说明：该类的构造方法
     * <br>输入参数：@param file
     * <br>返回类型：无
     */
    public PropertyFileProxy(File file ) {
        // The file must already exist; a null or missing file throws an unchecked exception
        // instead of being created.
        if (file == null || !file.exists()) {
            throw new RuntimeException("无效的配置文件");
        }
        propertyFile = file;
    }

    /**
     * 修改properties文件里指定名称的值,若无此名称就创建属性名并赋值
     * @param propertyName 属性名
     * @param propertyValue 属性值
     */
    public void setProperty(Context ctx , String propertyName, String propertyValue) {
        // Read, modify, write: other keys survive, but comments in the file are lost because
        // Properties.store rewrites it.
        Properties file = PropertyHelper.getProperties(ctx, propertyFile);
        file.setProperty(propertyName, propertyValue);
        PropertyHelper.setProperties(ctx, propertyFile, file);
        // Clearing happens only after the store, so it empties just the local copy.
        file.clear();
    }

    /**
     * 获取properties文件里指定名称的值
     * @param propertyName 属性名
     */
    public String getProperty( Context ctx, String propertyName ) {
        // Returns null when the key is absent.
        Properties file = PropertyHelper.getProperties(ctx, propertyFile);
        return file.getProperty(propertyName);
    }
}
