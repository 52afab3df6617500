/*
 * Records microphone audio as a series of segment files, one for each start–pause span, and on
 * stop joins them into the destination file. The state moves from IDLE to RECORDING through start,
 * between RECORDING and PAUSE through pause and start, and to STOP through stop. A call made in
 * the wrong state throws RuntimeException. Each pause adds a finished segment path to mTempFiles;
 * createDestAudio joins those paths in order, and recycle deletes them.
 */
package com.briraria.android.frameworkbase.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 录音控制器
 */
public class Recorder {

    private static final String TAG = Recorder.class.getName();
    /** 录音状态标记 */
    private State mState = State.IDLE;

    /** 最终生成的目标音频文件 */
    private File mDestFile = null;

    /** 存放录音过程的临时文件 */
    private File mTempFile;

    /** 由多个录音过程的临时文件合成目标音频 */
    private ArrayList<String> mTempFiles;

    /** MediaRecorder */
    private MediaRecorder recorder;

    /** 录音所用音频文件的格式 */
    public static final String SUFFIX_AAC = ".aac";

    /**
     * 录音状态标记
     */
    public enum State {
        /**
         * STOP is terminal: start, pause and stop all throw from it, so a new Recorder is needed
         * for the next recording.
         */
        IDLE, RECORDING, PAUSE, STOP
    }


    /**
     * 构造函数
     * <br>输入参数：@param fileName 音频输出文件名，包括文件名和文件路径
     */
    public Recorder(String fileName) {
        // Only the path is kept here; the file itself is created by createDestAudio, and its
        // parent directory also receives the temp segments.
        mDestFile = new File(fileName);
        mTempFiles = new ArrayList<String>();
    }
    
    /**
     * 开始录音
     * <br>输入参数：@throws IOException 设定文件
     * <br>返回类型： void
     */
    public void start() throws IOException {

        if (mState == State.IDLE) {

            // A fresh recording from IDLE drops any stale segment list; resuming from PAUSE keeps
            // the list so the new segment is appended.
            mTempFiles.clear();
            startMediaRecorder();

        } else if (mState == State.PAUSE) {

            startMediaRecorder();

        } else {
            throw new RuntimeException("Recorder start error: 状态异常，当前状态是 " + mState + ", 无法start");
        }

        // The state changes only after startMediaRecorder returns, so if it throws IOException the
        // state stays IDLE or PAUSE.
        mState = State.RECORDING;
    }

    /** 暂停录音，暂停后如果需要继续录音，再调用 start */
    public void pause() {
         
        if (mState != State.RECORDING) throw new RuntimeException("Recorder pasue error: 状态异常，当前状态是 " + mState + ", 无法pause");

        // The path is added only after MediaRecorder has stopped, so each list entry is a closed
        // file.
        stopMediaRecorder();
        mTempFiles.add(mTempFile.getPath());
        mState = State.PAUSE;
    }
    
    /**
     * 获取录音结束之后生成的音频文件
     * <br>输入参数：@return 设定文件
     * <br>返回类型： File
     */
    public File getAudioFile(){
        
        File file = null;
        // Returns null in any state other than STOP, and also after STOP when the destination file
        // is absent.
        if(mState == State.STOP){
            if(mDestFile!=null && mDestFile.exists()){
                file = mDestFile;
            }
        }else{
            Log.e(TAG, "当前Recorder所处的state不允许获取录音文件，请检查当前Recorder的状态");
        }

        return file;
    }

    /**
     * 停止录音，生成目标音频文件
     */
    public void stop() {

        if (mState == State.RECORDING) {

            // From RECORDING, pause closes the current segment, then the recursive call runs the
            // PAUSE branch once.
            pause();
            stop();

        } else if (mState == State.PAUSE) {

            try {
                // If joining the segments fails, the error is logged, the destination file is
                // removed and the state still becomes STOP, so getAudioFile returns null.
                createDestAudio();
            } catch (IOException e) {
                Log.e(TAG, "error : 目标音频文件生成失败");
                if (mDestFile.exists()) mDestFile.delete();
                e.printStackTrace();
            } finally {
                // Runs on success or failure; after pause the recorder is already null, so this
                // mainly deletes the segment files.
                recycle();
            }
        } else {
            throw new RuntimeException("Recorder stop error: 状态异常，当前状态是 " + mState + ", 无法stop");
        }

        mState = State.STOP;
    }

    /** 获取当前的状态 */
    public State state() {
        return mState;
    }

    /**
     * 停止MediaRecorder并删除临时文件
     */
    private void recycle() {
        stopMediaRecorder();
        deleteTempFiles();
        mTempFile = null;
        mTempFiles.clear();
    }

    /** 开始MediaRecorder进行录音 */
    private void startMediaRecorder() throws IOException {
        // The temp name has one-second resolution plus the segment index, so segments of one
        // recording get distinct file names.
        String tmpFileName = getRandomFileName();
        Log.i(TAG, "Temp file name == " + tmpFileName);

        // The segment file is created before MediaRecorder is given its path.
        mTempFile = new File(tmpFileName);
        if (!mTempFile.exists()) mTempFile.createNewFile();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start.
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置录音的来源
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 设置录制的音频格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(mTempFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder.start();
    }

 /**
  * Joins segments in list order: the first is copied whole, each later one without its leading
  * bytes. Example: if each buffer fills in one read, segments of 100 and 80 bytes give 100 + 74 =
  * 174 bytes.
  */
 public void createDestAudio() throws IOException {

        
        if (!mDestFile.exists()) mDestFile.createNewFile();

        // Opening the stream truncates the destination, so an older file at that path is
        // overwritten, not appended to.
        FileOutputStream fileOutputStream = new FileOutputStream(mDestFile);
        
        for (int i = 0; i < mTempFiles.size(); i++) {
            
            File file = new File(mTempFiles.get(i));
            Log.d(TAG, "录音临时文件的个数 === " + mTempFiles.size());
            FileInputStream fileInputStream = new FileInputStream(file);
            // The buffer is sized by available() when the segment is opened.
            byte[] fileByte = new byte[fileInputStream.available()];

            int length = fileByte.length;

            if (i == 0) {
                while ((fileInputStream.read(fileByte)) != -1) {
                    fileOutputStream.write(fileByte, 0, length);
                }
            } else {
                // 后续片段跳过前 6 个字节的文件头
                while ((fileInputStream.read(fileByte)) != -1) {
                    fileOutputStream.write(fileByte, 6, length - 6);
                }
            }

            fileOutputStream.flush();
            fileInputStream.close();
        }

        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 删除临时的临时文件 */
    private void deleteTempFiles() {
        
        for (int i = 0; i < mTempFiles.size(); i++) {
            File file = new File(mTempFiles.get(i));
            if (file.exists()) file.delete();
        }
    }

    /** 停止MediaRecorder的录音 */
    private void stopMediaRecorder() {
        // The recorder is nulled after release, so a second call, as from recycle after pause,
        // does nothing.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Temp files are placed next to the destination file; for example "/sdcard/a.aac" gives
     * "/sdcard/temp_2020-01-02_03-04-05_0.aac" for the first segment.
     */
    private String getRandomFileName() {
        // A fixed locale keeps the digits the same whatever the device locale; mTempFiles.size()
        // adds the segment index, 0 for the first and 1 after the first pause.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        return mDestFile.getParent() + "/temp_" + formatter.format(new Date()) + "_" + mTempFiles.size() + SUFFIX_AAC;
    }
}
