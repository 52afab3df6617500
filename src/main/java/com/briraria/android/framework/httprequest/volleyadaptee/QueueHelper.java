package com.briraria.android.framework.httprequest.volleyadaptee;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder of one Volley RequestQueue, so every VolleyHttp shares the same dispatcher
 * threads and tag-based cancellation reaches all requests.
 */
public class QueueHelper {

    /**
     * VolleyHttp的请求队列
     */
    private RequestQueue mQueue;
    /**
     * 单例实例
     */
    private static QueueHelper mInstance = null;

    public static QueueHelper getInstance() {
        // Lazy init without synchronization; two threads calling this at once for the first time
        // could each build an instance.
        if (mInstance == null) {
            mInstance = new QueueHelper();
        }
        return mInstance;
    }

    /**
     * 获取RequestQueue队列 <br/>
     * mQueue == null is no executed <br/>
     * 1||getRequestQueue（）||newRequestQueue（）||初始化一个RequestQueue队列 <br/>
     * 2||getRequestQueue（）||mQueue.start（）||调用 RequestQueue的start()方法 <br/>
     * mQueue != null is executed <br/>
     * ||直接返回RequestQueue <br/>
     * 返回 mQueue <br/>
     *
     * @param context
     * @return
     */
    public RequestQueue getRequestQueue(Context context) {
        // The queue is created once from whichever Context arrives first; later contexts are
        // ignored, so the first caller's context stays referenced for the queue's lifetime.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context, null); // 实例化请求队列
            // The queue is started right after creation, so requests added afterwards are
            // dispatched without another start call.
            mQueue.start(); // 开启线程
        }
        return mQueue;
    }

    public void addQueue(Context context, Request request) {
        getRequestQueue(context).add(request);
    }

    /**
     * The tag is set before adding so that cancelAll with the same tag can find this request.
     */
    public void addQueue(Context context, Request request, Object tag) {
        request.setTag(tag);
        getRequestQueue(context).add(request);
    }

    public void cancelAll(Context context, Object tag) {
        getRequestQueue(context).cancelAll(tag);
    }
}
