/*
 * Process-wide setup for the app. On start it stores the application Context in a static field,
 * initialises the dimension helper, sets the secret-code build type, configures Bugly upgrade
 * checks, copies screen metrics into DisplayUtil and starts JPush. It also lazily creates one
 * shared DaoMaster and DaoSession over the local database, reachable through static getters. A
 * helpdesk chat setup method registers connection and message listeners, but only once that SDK's
 * init has succeeded.
 */
package com.briraria.buy.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.briraria.android.framework.SecretCodeActivity;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.buy.app.home.UpgradeActivity;
import com.obbemex.shop.repository.impl.message.DaoMaster;
import com.obbemex.shop.repository.impl.message.DaoSession;
import com.obbemex.shop.repository.local.MessageType;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.Date;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    public static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context mAppContext = null;

    /**
     * Bugly 的appID
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        //在应用启动的时候，最先获取到全局的Context对象实例
        mAppContext = getApplicationContext();
        //初始化
        DimensionUtil.init(mAppContext, getResources());
        SecretCodeActivity.setBuildType("release");
        // Configures upgrade checks; the listener set there may later start UpgradeActivity from
        // the application context.
        initUpData();
        initDisplayOpinion();
        // Debug mode is set before JPush is initialised.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initHuanXinKeFu() {
        // 获取到保存应用信息的Options对象
        ChatClient.Options options = new ChatClient.Options();

        // 设置AppKey，必填项，请保证输入的值正确
        options.setAppkey("YOUR_HELPDESK_APP_KEY");

        // 设置租户Id，必填项，请保证输入的值正确
        options.setTenantId("YOUR_TENANT_ID");

        // 初始化SDK，完成之后才可以使用SDK所提供的功能
        boolean result = ChatClient.getInstance().init(this, options);
        // The UI provider and both listeners are registered only when the chat SDK reports a
        // successful init.
        if (result) {
            // UI Provider需要在sdk初始化后进行初始化
            UIProvider.getInstance().init(this);

            // 设置连接状态监听
            ChatClient.getInstance().addConnectionListener(new ChatClient.ConnectionListener() {
                @Override
                //连接成功到服务器
                public void onConnected() {

                    Log.e("helpdesk", "onConnected: 成功连接到服务器");
                }

                @Override
                //连接断开
                public void onDisconnected(int errorcode) {

                    Log.e("helpdesk", "onDisconnected: errorcode == " + errorcode);
                }
            });

            ChatClient.getInstance().getChat().addMessageListener(new ChatManager.MessageListener() {
                @Override
                //收到消息
                public void onMessage(List<Message> list) {
                    Log.e(TAG, "onMessage: ");

                    // Null or empty batches are skipped; each message is mapped to a
                    // customer-service entry with its text taken from toString, the current time
                    // and unread status.
                    if (list != null && list.size() > 0) {
                        for (Message msg : list) {
                            com.obbemex.shop.repository.data.Message message = new com.obbemex.shop.repository.data.Message();
                            message.setSub_type(1001);
                            message.setMain_type(MessageType.CUSTOMER_SERVICE);
                            message.setContent(msg.toString());
                            message.setTitle("客服");
                            message.setDate(new Date().getTime());
                            Log.e(TAG, "onMessage: msg == " + msg);
                            message.setIsRead(false);

                        }
                    }
                }

                @Override
                //cmd消息的回调
                public void onCmdMessage(List<Message> list) {

                    Log.e(TAG, "onCmdMessage: ");
                }

                @Override
                //消息状态更新
                public void onMessageStatusUpdate() {

                    Log.e(TAG, "onMessageStatusUpdate: ");
                }

                @Override
                //发送消息
                public void onMessageSent() {

                    Log.e(TAG, "onMessageSent: ");
                }
            });
        }
    }


    private void initUpData() {
        // 设置是否自动检查升级
        Beta.autoCheckUpgrade = true;
        Beta.showInterruptedStrategy = true;
        //设置是否显示消息通知
        Beta.enableNotification = true;
        // Assigned, like the flags above, before Bugly.init is called below, so the SDK starts
        // with them in place.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    // strategy != null 代表有升级策略
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    // NEW_TASK is required because the start comes from the application context,
                    // not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
    }

    /**
     * Copies the current screen metrics into DisplayUtil's static fields once, at startup; nothing
     * here refreshes them afterwards.
     */
    private void initDisplayOpinion() {
        //调用获取屏幕信息的方法
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //像素密度（每个像素点占有多少个像素）
        DisplayUtil.density = dm.density;
        // The dip sizes below are derived from the same pixel widths and heights through px2dip.
        DisplayUtil.densityDPI = dm.densityDpi;
        //屏幕宽度（像素）
        DisplayUtil.screenWidthPx = dm.widthPixels;
        //屏幕高度（像素）
        DisplayUtil.screenhightPx = dm.heightPixels;
        //屏幕宽度（dip）
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        //屏幕高度（dip）
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);
    }

    /**
     * 数据库相关的属性
     */
    public static final String DATABASE_NAME = "demoapp.db";
    /**
     * Created lazily by getDaoMaster and shared for the whole process.
     */
    private static DaoMaster mDaoMaster;
    /**
     * A single session, built from mDaoMaster on the first getDaoSession call.
     */
    private static DaoSession mDaoSession;


    /**
     * 获取ApplicationContext
     *
     * @return Context
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * 取得DaoMaster
     *
     * @param context 上下文
     * @return DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        // The first call opens DATABASE_NAME through a DevOpenHelper on a writable connection;
        // later calls return the cached instance and ignore context.
        if (mDaoMaster == null) {
            //配置数据库
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * 取得DaoSession
     *
     * @param context 上下文
     * @return DaoSession
     */
    public static DaoSession getDaoSession(Context context) {

        // Creates the master on demand, so callers need not call getDaoMaster first; context
        // matters only on the first call that builds either object.
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster(context);
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }
}
