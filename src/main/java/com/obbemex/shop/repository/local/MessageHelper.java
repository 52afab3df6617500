/*
 * Lazily builds one greenDAO database, one DaoMaster and one DaoSession, and wraps that session's
 * message DAO in a single AppMessageDao shared through static fields. getMessageDao is the only
 * public entry. The chain runs getMessageDao, then getDaoSession, then getDaoMaster, and each step
 * creates its object only on first use.
 */
package com.obbemex.shop.repository.local;

import android.content.Context;

import com.obbemex.shop.repository.impl.message.AppMessageDaoImpl;
import com.obbemex.shop.repository.impl.message.DaoMaster;
import com.obbemex.shop.repository.impl.message.DaoSession;

public class MessageHelper {
    private static final String DATABASE_NAME = "demoapp.db";
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;

    private static DaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null){
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so stored messages do not survive a schema upgrade.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    private static AppMessageDao mMessageDao;

    public static synchronized AppMessageDao getMessageDao(Context context) {
        if (mMessageDao == null) {
            // The application context is passed down, so the cached database objects never keep a
            // reference to a shorter-lived context.
            mMessageDao = new AppMessageDaoImpl(getDaoSession(context.getApplicationContext()).getMessageDao());
        }
        return mMessageDao;
    }

    private static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster(context);
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

}
