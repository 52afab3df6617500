/*
 * Extracts a zip archive into a directory on a background thread and reports the total size,
 * progress, completion and failure to a listener. execute starts a thread that runs unzip, which
 * sums the entries' uncompressed sizes, compares that sum with the space MultiCardUtils reports,
 * then copies each file entry through ProgressReportingOutputStream. Each write on that stream
 * adds to mCurrSize and sends progress, through the UI thread when the context is an Activity. The
 * finally block in unzip compares mCurrSize with mTotalSize to choose success or failure, then
 * clears the running and cancel flags. cancel sets a flag that is checked between entries and
 * between buffer reads.
 */
package com.briraria.android.frameworkbase.utils.zip;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.briraria.android.frameworkbase.utils.MultiCardUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

    private static final String TAG = ZipExtractor.class.getSimpleName();
    private final File mInput; // the file to be extracted from
    private final File mOutput; // the directory to place the extracted file
    /**
     * Reset to 0 at the start of each unzip and raised only by
     * ProgressReportingOutputStream.write, on the worker thread.
     */
    private long mCurrSize = 0; // current size for extracting file
    /**
     * Sum of the entries' uncompressed sizes, not the archive's file size; entries with unknown
     * size are left out.
     */
    private long mTotalSize = 0; // total size for zip file
    /**
     * Read by both the entry loop and the copy loop; the finally block in unzip clears it.
     */
    private boolean mCanceled = false; // if extracting has been canceled
    private boolean mIsExcuting = false;
    private OnExtractListener mOnExtractListener;
    private final Context mContext;
    /**
     * Codes passed to OnExtractListener.onFailure.
     */
    public static final int ERR_NO_ENOUGH_SPACE = 17;
    public static final int ERR_EXTRACT = 18;
    public static final int ERR_INVALID_ZIP_FILE = 19;
    public static final int ERR_FILE_NOT_FOUND = 20;
    public static final int ERR_UNKONWN = 21;

    /**
     * One shared instance is posted for every write, so the UI thread reads whatever currSize
     * holds when it runs.
     */
    MainUiRannable mMainUiRannable = new MainUiRannable();

    public class MainUiRannable implements Runnable {
        public long currSize = 0;
        public long oldSize = 0;

        @Override
        public void run() {
            // Skips the callback when the value has not changed since the last run, so several
            // posts that see the same currSize give one onProgressUpdate.
            if (currSize != oldSize) {
                oldSize = currSize;
                mOnExtractListener.onProgressUpdate(currSize);
            }
        }
    }

    /**
     * A listener notified of the progress of extraction.
     */
    public interface OnExtractListener {

        /**
         * Function be called when extracting progress changed.
         *
         * @param progress The current size that has been extracted.
         */
        void onProgressUpdate(long progress);

        /**
         * Function be called when extracting progress complete.
         *
         * @param progress The total size that has been extracted.
         */
        void onComplete(long progress);

        /**
         * Function be called if an error occurs while extracting.
         */
        void onFailure(int errorCode, long totalSize, long currSize);
        /**
         * Called once per run after the sizes are summed, before the space check, but only if the
         * archive opened.
         */
        void onCaculateTotalSize(long totalSize);

    }

    /**
     * Creates a new ZipExtractor, to extract <code>inputFile</code> to <code>outputDir</code>
     *
     * @param inputFile The file to be extracted from
     * @param outputDir The target directory to which to extract. If it does not exist, it will be
     *                  created.
     */
    public ZipExtractor(Context context, String inputFile, String outputDir, OnExtractListener listener) {
        mInput = new File(inputFile);
        mOutput = new File(outputDir);
        // A failure to create the directory is only logged; extraction still goes ahead later.
        if (!mOutput.exists()) {
            if (!mOutput.mkdirs()) {
                Log.e(TAG, "Failed to make directories:" + mOutput.getAbsolutePath());
            }
        }
        mOnExtractListener = listener;
        mContext = context;
    }

    /**
     * Extract the mInput to mOutput.
     */
    public void execute() {
        // mIsExcuting becomes true only once the new thread enters unzip.
        if (mIsExcuting) {
            Log.w(TAG, "File is extracting... : " + mInput.getAbsolutePath());
        } else {
            new Thread() {
                @Override
                public void run() {
                    unzip();
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Cancel extracting operation.
     */
    public void cancel() {
        // A cancel made while nothing is running is ignored.
        if (mIsExcuting) {
            mCanceled = true;
        }
    }

    private long unzip() {
        mIsExcuting = true;
        ZipFile zipFile = null;
        mCurrSize = 0;
        final long availableSpace = MultiCardUtils.getInstance(mContext).getExternalSDCardSpace();
        try {
            try {
                zipFile = new ZipFile(mInput);
                // 获得解压后总文件的大小
                mTotalSize = getOriginalSize(zipFile);
                if (mOnExtractListener != null) {
                    mOnExtractListener.onCaculateTotalSize(mTotalSize);
                }
                // The early return still runs the finally block. With a total of 500 and 100
                // available, mCurrSize is 0, so onFailure(ERR_EXTRACT) and then
                // onFailure(ERR_NO_ENOUGH_SPACE) are both sent.
                if (mTotalSize > availableSpace) {
                    return mCurrSize;
                }
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                // The trailing separator stops the prefix test at 212 from matching a sibling
                // directory; with output "out", a file under "out2" does not start with "out/".
                String outputPath = mOutput.getCanonicalPath() + File.separator;
                while (!mCanceled && entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Don't bother with directories
                    if (!entry.isDirectory()) {
                        // Entry names may contain subdirectories, which is why the parent
                        // directory is created below.
                        File file = new File(mOutput, entry.getName());
                        // Skip entries that would land outside the output directory
                        if (!file.getCanonicalPath().startsWith(outputPath)) {
                            continue;
                        }
                        if (!file.getParentFile().exists()) {
                            Log.e(TAG, "make=" + file.getParentFile().getAbsolutePath());
                            file.getParentFile().mkdirs();
                        }

                        if (file.exists()) {
                            if (mContext != null) {
                            }
                        }
                        // Wrapping the file stream lets every write reach mCurrSize; copy closes
                        // this stream, so the close below closes it a second time.
                        OutputStream output = new ProgressReportingOutputStream(file);
                        copy(zipFile.getInputStream(entry), output);
                        output.close();
                    }
                }
            } catch (ZipException e) {
                // ZipException and FileNotFoundException are subclasses of IOException, so they
                // must be caught before it. After this report, the finally block may send another
                // failure.
                onFailure(ERR_INVALID_ZIP_FILE);
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                onFailure(ERR_FILE_NOT_FOUND);
                e.printStackTrace();
            } catch (IOException e) {
                onFailure(ERR_UNKONWN);
                e.printStackTrace();
            }
        } finally {
            // 虽然Extract有完成度统计，但仍需要额外判断是否真的解压成功了
            if (mTotalSize > 0 && mTotalSize == mCurrSize) {
                onSuccess();
            } else if (mTotalSize > 0 && mTotalSize > mCurrSize) {
                onFailure(ERR_EXTRACT);
            }
            // Checked separately from the branches above, so it can follow an ERR_EXTRACT report.
            if (mTotalSize > availableSpace) {
                onFailure(ERR_NO_ENOUGH_SPACE);
            }
            // Clearing both flags lets the same instance be executed again.
            mIsExcuting = false;
            mCanceled = false;
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The thread in execute ignores this value.
        return mCurrSize;
    }

    private void onSuccess() {
        if (mOnExtractListener != null) {
            mOnExtractListener.onComplete(mTotalSize);
        }
    }

    private void onFailure(int errorCode) {
        if (mOnExtractListener != null) {
            mOnExtractListener.onFailure(errorCode, mTotalSize, mCurrSize);
        }
    }

    private long getOriginalSize(ZipFile file) {
        Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file.entries();
        long totalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // getSize returns -1 when the size is unknown; such entries add nothing to the total.
            if ((entry.getSize() >= 0)) {
                totalSize += entry.getSize();
            }
        }
        return totalSize;
    }

    /**
     * Copies until the input ends or mCanceled is set, then closes both streams. An IOException is
     * only printed, so a partial copy shows only as a mCurrSize shortfall. unzip ignores the
     * returned count.
     */
    private int copy(InputStream input, OutputStream output) {
        // 返回已复制的字节数
        int size = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);
        try {
            int count;
            while (!mCanceled) {
                if ((count = in.read(buffer, 0, 8192)) != -1) {
                    out.write(buffer, 0, count);
                    size += count;
                } else {
                    break;
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return size;
    }

    /**
     * An OutputStream that notifies a listener of its progress writing.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            // Counting comes after the write, so bytes are counted only if super.write returns
            // without throwing.
            super.write(buffer, byteOffset, byteCount);
            if (byteCount != 0) {
                mCurrSize += byteCount;
                if (mOnExtractListener != null) {
                    // With an Activity, progress is posted to its UI thread; with any other
                    // context the listener is called directly on the worker thread.
                    if (mContext instanceof Activity) {
                        Activity a = (Activity) mContext;
                        mMainUiRannable.currSize = mCurrSize;
                        a.runOnUiThread(mMainUiRannable);
                    } else {
                        mOnExtractListener.onProgressUpdate(mCurrSize);
                    }
                }
            }
        }
    }

}
