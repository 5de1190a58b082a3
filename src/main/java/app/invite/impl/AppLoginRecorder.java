/*
 * Singleton that appends one AppCrash row stamped with the current time, user and version code.
 * InviteCheckerImpl counts these rows for a version. Any AppCrash row created after the
 * twentieth-newest login in the window blocks an invite.
 */
package app.invite.impl;

import app.invite.entity.AppCrash;

import com.pw.sqlite.dao.DaoSession;

public class AppLoginRecorder {
    private static volatile AppLoginRecorder instance = null;


    private  AppLoginRecorder() {

    }

    public static void release(){
        if(instance != null) {
            synchronized (AppLoginRecorder.class) {
                if(instance != null)
                    instance = null;
            }
        }
    }

    public static AppLoginRecorder getInstance(){
        if(instance == null){
            synchronized (AppLoginRecorder.class){
                if(instance == null){
                    instance = new AppLoginRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * There is no null check and no exception handling here. A null session or a failed insert
     * propagates to the caller.
     */
    public void insertAppLogin(DaoSession daoSession, long versionCode, long userId) {
            AppCrash appLogin = new AppCrash();
            appLogin.setCreateTime(System.currentTimeMillis());
            appLogin.setUserId(userId);
            appLogin.setVersionCode(versionCode);
            daoSession.insert(appLogin);
        }



}//end of class
