/*
 * Lazily created singleton that records the external storage root and the data directory once,
 * then reports total and free bytes for each through StatFs. Each existence check requires a
 * positive free-space reading, so a full volume counts as absent. The size queries return 0 when
 * StatFs fails, for example on a path that cannot be read.
 */
package com.briraria.android.frameworkbase.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;

public class MultiCardUtils {

    private static final String TAG = "MultiCardUtils";

    private static MultiCardUtils instance = null;

    // SD卡路径
    private String mExternalSDCardPath = "";
    // 系统路径
    private String mPhoneDataPath = "";
    // 内部SD卡路径
    private List<String> mInternalSDCardPath = new ArrayList<String>();

    private MultiCardUtils() {

    }

    /**
     * The first call fills in both paths, and later calls return that same object.
     */
    public static MultiCardUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MultiCardUtils();
            instance.mExternalSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            instance.mPhoneDataPath = Environment.getDataDirectory().getPath();
            // Only the data path is added, so the list holds one entry after the first call.
            instance.mInternalSDCardPath.add(instance.mPhoneDataPath);
        }
        return instance;
    }

    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public boolean isSDCardExist() {
        // True when either the external or the internal volume reports free space.
        return isExternalSDCardExist() || isInternalSDCardExist();
    }

    /**
     * 判断内置ROM是否存在
     *
     * @return
     */
    public boolean isInternalSDCardExist() {
        boolean bExist = false;
        // getInstance puts the phone's data path in this list.
        if (mInternalSDCardPath != null && mInternalSDCardPath.size() > 0) {
            bExist = true;
        }
        // The list check passes after getInstance, so the result depends on the data directory
        // having more than zero free bytes.
        return bExist && getInternalSDCardSpace() > 0;
    }

    /**
     * 判断外置SD卡是否存在
     *
     * @return
     */
    public boolean isExternalSDCardExist() {
        // Only MEDIA_MOUNTED matches, so storage mounted read-only counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && getExternalSDCardSpace() > 0;
    }

    /**
     * 获取SD卡剩余空间
     *
     * @return 剩余空间，单位为Byte
     */
    public long getExternalSDCardSpace() {
        return getResidualSpace(mExternalSDCardPath);
    }

    /**
     * 获取SD卡总空间大小
     *
     * @return 总空间，单位为Byte
     */
    public long getExternalSDCardTotalSpace() {
        return getTotalSpace(mExternalSDCardPath);
    }

    /**
     * 获取内置ROM剩余空间（单位为Byte）
     *
     * @return
     */
    public long getInternalSDCardSpace() {
        return getResidualSpace(mPhoneDataPath);
    }

    /**
     * 获取内置ROM空间总大小（单位为Byte）
     *
     * @return
     */
    public long getInternalSDCardTotalSpace() {
        return getTotalSpace(mPhoneDataPath);
    }

    /**
     * 获取sdcard总存储空间(内部调用)
     *
     * @param directoryPath
     * @return
     */
    private long getTotalSpace(String directoryPath) {
        long space = 0;
        try {
            StatFs sf = new StatFs(directoryPath);
            long blockSize = sf.getBlockSize();
            // 获取所有数据块数
            long totalBlocks = sf.getBlockCount();
            // The int block size is widened to long, so the product does not overflow. Example:
            // 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
            space = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * 获取sdcard剩余存储空间(内部调用)
     *
     * @param directoryPath
     * @return
     */
    private long getResidualSpace(String directoryPath) {
        long space = 0;
        try {
            // getAvailableBlocks counts only the blocks usable by apps, which can be fewer than
            // the free blocks.
            StatFs sf = new StatFs(directoryPath);
            // 获取block的SIZE
            long blockSize = sf.getBlockSize();
            // 空闲的Block的数量
            long availCount = sf.getAvailableBlocks();
            // 计算空闲空间 Byte
            space = availCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }
}
