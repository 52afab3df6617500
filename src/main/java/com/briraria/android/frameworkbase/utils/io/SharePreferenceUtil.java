package com.briraria.android.frameworkbase.utils.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * All methods open the preferences named by SPId in private mode; the save methods write with
 * apply, which is asynchronous.
 */
public class SharePreferenceUtil {
    /**
     * 写字段存储int类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param intValue 要存储的int类型数据
     * <br>返回类型：void
     */
    public static void saveInt(Context ctx, String SPId, String SPKey, int intValue) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        editor.putInt(SPKey, intValue);
        editor.apply();
    }

    /**
     * 读字段存储int类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：int 返回对应SPKey存储的int数据。默认值为-1。
     */
    public static int getInt(Context ctx, String SPId, String SPKey) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        // -1 is returned both for a missing key and for a stored -1, so callers cannot tell the
        // two apart.
        return prefes.getInt(SPKey, -1);
    }
    
    /**
     * 写字段存储float类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param fValue 要存储的float类型数据
     * <br>返回类型：void
     */
    public static void saveFloat(Context ctx, String SPId, String SPKey, float fValue){
    	SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        editor.putFloat(SPKey, fValue);
        editor.apply();
    }
    
    /**
     * 读字段存储float类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：float 返回对应SPKey存储的float数据。默认值为0.0。
     */
    public static float getFloat(Context ctx, String SPId, String SPKey){
    	SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        return prefes.getFloat(SPKey, 0.0f);
    }
    
    /**
     * 写字段存储字符串类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param strValue 要存储的字符串类型数据
     * <br>返回类型：void
     */
    public static void saveString(Context ctx, String SPId, String SPKey, String strValue) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        editor.putString(SPKey, strValue);
        editor.apply();
    }

    /**
     * 读字段存储字符串类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：String 返回对应SPKey存储的字符串类型数据。默认值为空字符串。
     */
    public static String getString(Context ctx, String SPId, String SPKey) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        // A missing key reads as the empty string, not null.
        return prefes.getString(SPKey, "");
    }

    /**
     * 写字段存储Boolean类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param bValue 要存储的Boolean类型数据
     * <br>返回类型：void
     */
    public static void saveBoolean(Context ctx, String SPId, String SPKey, boolean bValue) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        editor.putBoolean(SPKey, bValue);
        editor.apply();
    }

    /**
     * 读字段存储Boolean类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：Boolean 返回对应SPKey存储的Boolean数据。默认值为false。
     */
    public static Boolean getBoolean(Context ctx, String SPId, String SPKey) {
        return getBoolean(ctx,SPId,SPKey,false);
    }
    
    /**
     * 读字段存储Boolean类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param defBoolean 默认值
     * <br>返回类型：Boolean 返回对应SPKey存储的Boolean数据
     */
    public static Boolean getBoolean(Context ctx, String SPId, String SPKey,boolean defBoolean) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        return prefes.getBoolean(SPKey, defBoolean);
    }

    /**
     * 写字段存储long类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param lValue 要存储的long类型数据
     * <br>返回类型：void
     */
    public static void saveLong(Context ctx, String SPId, String SPKey, long lValue) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        editor.putLong(SPKey, lValue);
        editor.apply();
    }

    /**
     * 读字段存储long类型的数据
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：long 返回对应SPKey存储的long数据。默认值为0。
     */
    public static Long getLong(Context ctx, String SPId, String SPKey) {
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        // A missing key reads as 0; the result is boxed to Long.
        return prefes.getLong(SPKey, 0);
    }

    /**
     * 写字段存储对象类型的数据 
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>输入参数：@param objValue 要存储的对象类型数据
     * <br>返回类型：void
     */
    public static void saveObject(Context ctx, String SPId, String SPKey, Object objValue) {
        // The object must be Serializable; any other object causes an IOException that is only
        // printed, and nothing is stored.
        SharedPreferences sp = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            // 创建对象输出流，并封装字节流
            out = new ObjectOutputStream(baos);
            // 将对象写入字节流
            out.writeObject(objValue);
            // 将字节流编码成base64的字符串
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            Editor editor = sp.edit();
            editor.putString(SPKey, objectVal);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读字段存储读取对象
     * <br>输入参数：@param ctx 上下文
     * <br>输入参数：@param SPId SP id
     * <br>输入参数：@param SPKey SP key
     * <br>返回类型：T 返回对应SPKey存储的对象，不存在或读取失败时为null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context ctx, String SPId, String SPKey,Class<T> clazz) {
        T t = null;
        SharedPreferences sp = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        // contains also holds for a key of another type; getString would then throw
        // ClassCastException, which is not caught here.
        if (sp.contains(SPKey)) {
            String objectVal = sp.getString(SPKey, null);
            // A stored value that is not valid Base64 makes decode throw IllegalArgumentException,
            // which is not caught.
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            // 一样，通过封装字节流获得对象流
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // 将对象从流中分离出来
                t = (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**
     * 
     * <br>方法说明：清楚存储内数据（谨慎操作）
     * <br>输入参数：@param ctx
     * <br>输入参数：@param SPId 设定文件
     * <br>返回类型：void
     */
    public static void clear(Context ctx,String SPId){
        SharedPreferences prefes = ctx.getSharedPreferences(SPId, Context.MODE_PRIVATE);
        Editor editor = prefes.edit();
        // Uses commit, which writes synchronously, unlike the apply used by the save methods; it
        // removes every key under this SPId.
        editor.clear().commit();
    }
}
