package com.briraria.android.frameworkbase.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertyHelper {

    /**
     * A read failure is rethrown unchecked, so no empty or partly loaded Properties object is
     * returned (and written back by a caller); the input stream is always closed.
     */
    public static Properties getProperties(Context ctx, File file) {
        FileInputStream ins = null;
        Properties props = null;
        try {
            props = new Properties();
            ins = new FileInputStream(file);
            props.load(ins);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return props;
    }

    public static void setProperties(Context ctx, File file, Properties p) {
        FileOutputStream fos = null;
        try {
            // Opening the output stream truncates the file first, so a failure in store can leave
            // it empty; the failure is rethrown unchecked.
            fos = new FileOutputStream(file);
            p.store(fos, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
