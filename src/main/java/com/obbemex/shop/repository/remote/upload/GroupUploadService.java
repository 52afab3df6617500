/*
 * Uploads several groups of local image paths to Qiniu one file at a time and returns the
 * resulting addresses grouped the same way. Callers add groups with addChild and then call
 * execute, which fetches an upload token on an IO thread and, back on the main thread, posts a
 * start message to the Handler. The Handler walks a group and child cursor and starts the next
 * upload after each success. It reports success when the cursor runs out, or an error on the first
 * failure.
 */
package com.obbemex.shop.repository.remote.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.obbemex.shop.repository.data.QiniuTokenBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteFileRepository;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量分组上传图片
 */
public class GroupUploadService implements Disposable {
    private String token;

    /**
     * Starts true so the first execute runs; false during a run, when execute is ignored until
     * dispose sets it back.
     */
    private boolean isDisposed = true;
    private Disposable tokenDisposable;
    private UpdateFileService.GroupObserver mObserver;
    private SparseArray<List<String>> sparseArray;
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so every
     * upload step is handled on that thread.
     */
    private UploadHandler mHandler;
    private WeakReference<Context> mContextReference;

    GroupUploadService(Context context) {
        mHandler = new UploadHandler(this);
        sparseArray = new SparseArray<>();
        mContextReference = new WeakReference<>(context);
    }

    public void addChild(@Nullable List<String> srcList) {
        // Keys equal the current size, so groups get 0, 1, 2 in call order and the Handler can
        // index them by position; a null list counts as an empty group.
        sparseArray.append(sparseArray.size(), srcList);
    }

    public void execute(UpdateFileService.GroupObserver observer) {
        if (isDisposed) {
            isDisposed = false;
            mObserver = observer;

            // Hands the caller this object as its cancel handle before the token request starts.
            observer.onSubscribe(this);
            Observer<QiniuTokenBean> tokenBeanObserver = new Observer<QiniuTokenBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    tokenDisposable = d;
                }

                @Override
                public void onNext(QiniuTokenBean qiniuTokenBean) {
                    token = qiniuTokenBean.getValue();
                    Message message = new Message();
                    // -1 is START, which the Handler turns into the first upload.
                    message.what = -1;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    if (mContextReference.get() != null) {
                        mObserver.onError("上传失败");
                    }
                    // Resetting the flag lets execute be called again.
                    dispose();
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

    private static class UploadHandler extends Handler {
        private static final int START = -1;
        private static final int SUCCESS = 1;
        private static final int FAILURE = 0;

        /**
         * parentIndex is the current group, childIndex the last path handed out in it, -1 meaning
         * none yet.
         */
        private int parentIndex;
        private int childIndex;

        private SparseArray<List<String>> uploadPathList;

        private GroupUploadService groupUploadService;

        public UploadHandler(GroupUploadService groupUploadService) {
            this.parentIndex = 0;
            this.childIndex = -1;
            this.groupUploadService = groupUploadService;
            uploadPathList = new SparseArray<>();
        }

        @Override
        public void handleMessage(Message msg) {
            if (!groupUploadService.isDisposed) {
                switch (msg.what) {
                    // 如果请求到了token开始上传
                    case START:
                        if (groupUploadService.sparseArray.size() == 0) {
                            groupUploadService.mObserver.onError("没有图片");
                            groupUploadService.dispose();
                            break;
                        }
                        parentIndex = 0;
                        childIndex = -1;

                        // Each group gets a result list, even null or empty ones, so results keep
                        // one entry per input group; the emptiness scan stops at the first
                        // non-empty group.
                        boolean noFiles = true;

                        for (int i = 0; i < groupUploadService.sparseArray.size(); i++) {
                            uploadPathList.append(i, new ArrayList<>());
                            if (noFiles) {
                                List<String> temp = groupUploadService.sparseArray.get(i);
                                noFiles = temp == null || temp.size() == 0;
                            }
                        }
                        // With no paths anywhere, success is reported at once and nothing is
                        // uploaded.
                        if (noFiles) {
                            groupUploadService.mObserver.onSuccess(groupUploadService.sparseArray, uploadPathList);
                            groupUploadService.dispose();
                            break;
                        }
                        String nextSrc = nextSrc();
                        if (nextSrc != null) {
                            groupUploadService.uploadInterval(nextSrc);
                        }
                        break;
                    case SUCCESS:
                        // Adding before nextSrc() moves the cursor keeps parentIndex on the group
                        // of the file just uploaded.
                        uploadPathList.get(parentIndex).add((String) msg.obj);
                        String nextStr = nextSrc();

                        if (nextStr != null) {
                            groupUploadService.uploadInterval(nextStr);
                        } else {
                            groupUploadService.mObserver.onSuccess(groupUploadService.sparseArray, uploadPathList);
                            groupUploadService.dispose();
                        }

                        break;
                    case FAILURE:
                        groupUploadService.mObserver.onError(((Exception) msg.obj).getMessage());
                        groupUploadService.dispose();
                        break;
                }
            }
        }

        /**
         * Advances the cursor and returns the next path, skipping null or empty groups and
         * returning null after the last group; with groups {0:[a,b], 1:null, 2:[c]} successive
         * calls return a, b, c, then null, leaving parentIndex at 3.
         */
        private String nextSrc() {
            if (parentIndex >= groupUploadService.sparseArray.size()) {
                return null;
            }
            List<String> childSrcList = groupUploadService.sparseArray.get(parentIndex);
            if (childSrcList == null || childSrcList.size() == 0) {
                parentIndex++;
                childIndex = -1;
                return nextSrc();
            }

            childIndex++;

            if (childIndex < childSrcList.size()) {
                return childSrcList.get(childIndex);
            } else {
                parentIndex++;
                childIndex = -1;

                return nextSrc();
            }
        }
    }

    private void uploadInterval(String imagePath) {
        if (imagePath.startsWith("file://")) {
            imagePath = imagePath.substring("file://".length());
        }

        // The key is the current time in milliseconds, and the address sent on success is the
        // shared prefix plus that key; what 1 and 0 match SUCCESS and FAILURE.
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

                mHandler.sendMessage(message);
            }
        }, null);
    }

    @Override
    public void dispose() {
        // Only the token request is cancelled; an upload already sent still completes, but its
        // message is ignored once the flag is set.
        if (tokenDisposable != null) {
            tokenDisposable.dispose();
            tokenDisposable = null;
        }
        isDisposed = true;
    }

    @Override
    public boolean isDisposed() {
        // Also reports disposed when the context has been collected.
        return mContextReference.get() == null || isDisposed;
    }
}
