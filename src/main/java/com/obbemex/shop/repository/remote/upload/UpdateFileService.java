/*
 * Creates uploaders that send a flat list of local files to Qiniu one at a time, and declares the
 * observer interfaces for flat and grouped uploads. sync stores the list and observer, fetches an
 * upload token on an IO thread, and on the main thread posts a start message to a Handler. The
 * Handler uploads the first path and, after each success, the next one until every path has an
 * address. single wraps one path in a list and parallel calls sync, so all three share that
 * sequential path.
 */
package com.obbemex.shop.repository.remote.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.obbemex.shop.repository.data.QiniuTokenBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteFileRepository;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class UpdateFileService {

    public static UpdateFileManager create(Context context) {
        return new UpdateFileManagerImpl(context);
    }

    public static GroupUploadService createGroup(Context context) {
        return new GroupUploadService(context);
    }

    /**
     * One instance serves one run: dispose clears the context reference, after which isDisposed()
     * stays true and single, sync and parallel do nothing.
     */
    private static class UpdateFileManagerImpl implements UpdateFileManager, Disposable {
        private String token;

        /**
         * Starts true so the first call can run; false while a run is in progress.
         */
        private boolean isDisposed = true;
        private Disposable tokenDisposable;
        private Observer mObserver;
        private List<String> fileSrcList;
        private UploadHandler uploadHandler;
        private WeakReference<Context> contextWeakReference;


        public UpdateFileManagerImpl(Context context) {
            // The Handler binds to the calling thread's Looper, so every upload step is handled on
            // the thread that called create.
            uploadHandler = new UploadHandler(this);
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void single(String fileSrc, Observer observer) {
            if (isDisposed() && contextWeakReference.get() != null) {
                List<String> fileSrcList = new ArrayList<>();
                fileSrcList.add(fileSrc);

                sync(fileSrcList, observer);
            }
        }

        @Override
        public void sync(List<String> fileSrcList, Observer observer) {
            if (isDisposed() && contextWeakReference.get() != null) {
                this.mObserver = observer;
                this.isDisposed = false;
                this.fileSrcList = fileSrcList;

                io.reactivex.Observer<QiniuTokenBean> tokenBeanObserver = new io.reactivex.Observer<QiniuTokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tokenDisposable = d;
                        isDisposed = false;
                    }

                    @Override
                    public void onNext(QiniuTokenBean qiniuTokenBean) {
                        token = qiniuTokenBean.getValue();
                        Message message = new Message();
                        message.what = -1;
                        // obj 0 is the SYNC type, so the Handler uploads the paths in order.
                        message.obj = 0;
                        uploadHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (contextWeakReference.get() != null) {
                            mObserver.onError("上传失败");
                        }
                        // Marks the instance idle without clearing the context, so a later call
                        // can retry.
                        isDisposed = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                };

                HttpHandler
                        .create(RemoteFileRepository.class)
                        .getTokenBean()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tokenBeanObserver);
            }
        }

        @Override
        public void parallel(List<String> fileSrcList, Observer observer) {
            if (isDisposed() && contextWeakReference.get() != null) {
                // Delegates to sync, so files still go up one at a time.
                sync(fileSrcList, observer);
            }
        }

        private void uploadInterval(String imagePath) {
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring("file://".length());
            }

            // Keys are the current time in milliseconds; success sends the shared prefix plus the
            // key, and what 1 or 0 selects SUCCESS or FAILURE.
            QiNiuManager.getUploadManager().put(imagePath, System.currentTimeMillis() + "", this.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Message message = new Message();
                    if (info.isOK()) {
                        message.what = 1;
                        message.obj = QiNiuManager.OUTER_LINK + key;
                    } else {
                        message.what = 0;
                        message.obj = new Exception("上传失败");
                    }
                    uploadHandler.sendMessage(message);
                }
            }, null);
        }

        @Override
        public void dispose() {
            if (tokenDisposable != null) {
                tokenDisposable.dispose();
            }
            tokenDisposable = null;
            isDisposed = true;
            // Clearing the reference makes isDisposed() true from now on, ending this instance's
            // use.
            contextWeakReference.clear();
        }

        @Override
        public boolean isDisposed() {
            return contextWeakReference.get() == null || isDisposed;
        }
    }


    public interface UpdateFileManager {
        void single(String fileSrc, Observer observer);

        void sync(List<String> fileSrcList, Observer observer);

        void parallel(List<String> fileSrcList, Observer observer);
    }

    public interface Observer {
        void onSubscribe(Disposable d);

        /**
         * resultSrc holds addresses in the same order as originSrc, since files are uploaded in
         * list order.
         */
        void onSuccess(List<String> originSrc, List<String> resultSrc);

        void onError(String message);
    }

    private static class UploadHandler extends Handler {
        private static final int SYNC = 0;

        private static final int START = -1;
        private static final int SUCCESS = 1;
        private static final int FAILURE = 0;

        /**
         * Upload mode from the START message; only SYNC (0) moves on to the next path after a
         * success.
         */
        private int type;

        /**
         * Addresses gathered in this run, replaced at each START.
         */
        private List<String> uploadSrc;

        private UpdateFileManagerImpl updateFileManager;

        public UploadHandler(UpdateFileManagerImpl updateFileManager) {
            this.updateFileManager = updateFileManager;
            uploadSrc = new Vector<>();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Uses isDisposed(), so a disposed run or a collected context makes every message a
            // no-op.
            if (!updateFileManager.isDisposed()) {
                switch (msg.what) {
                    case START:
                        type = (int) msg.obj;
                        uploadSrc = new Vector<>();
                        // An empty list is reported as a failure.
                        if (updateFileManager.fileSrcList.isEmpty()) {
                            updateFileManager.mObserver.onError("上传失败");
                            updateFileManager.dispose();
                            break;
                        }
                        // Only the first path is sent here; later ones follow from SUCCESS.
                        updateFileManager.uploadInterval(updateFileManager.fileSrcList.get(0));
                        break;
                    case SUCCESS:
                        uploadSrc.add((String) msg.obj);
                        // The result count doubles as the cursor: with paths [a,b,c], after a's
                        // address arrives the size is 1, so path 1 (b) goes next, and after c's it
                        // is 3, which equals the list size and ends the run.
                        if (uploadSrc.size() == updateFileManager.fileSrcList.size()) {
                            updateFileManager.mObserver.onSuccess(updateFileManager.fileSrcList, uploadSrc);
                            updateFileManager.dispose();
                        } else if (type == SYNC) {
                            updateFileManager.uploadInterval(updateFileManager.fileSrcList.get(uploadSrc.size()));
                        }
                        break;
                    case FAILURE:
                        // FAILURE carries the Exception from uploadInterval, whose fixed message
                        // is passed on.
                        updateFileManager.mObserver.onError(((Throwable) msg.obj).getMessage());
                        updateFileManager.dispose();
                        break;
                }
            }
        }
    }


    public interface GroupObserver {
        void onSubscribe(Disposable d);

        /**
         * Both arrays share keys, one result list per input group, with addresses in upload order
         * within each.
         */
        void onSuccess(SparseArray<List<String>> originSrc, SparseArray<List<String>> resultSrc);

        void onError(String message);
    }
}
