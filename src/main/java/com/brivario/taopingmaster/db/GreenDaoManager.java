/*
 * Opens the app database once through DaoMaster.DevOpenHelper and keeps one DaoSession for the
 * process; getInstance builds it on the first call.
 */
package com.brivario.taopingmaster.db;

import com.brivario.taopingmaster.MyApplication;

/**
 * 数据库 (greenDAO) 的单例入口.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "taopingmaster.db";
    private static GreenDaoManager instance;
    private final DaoSession daoSession;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getAppContext(), DB_NAME);
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before the
        // session exists, so MyApplication's context must already be available.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
