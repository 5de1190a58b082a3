/*
 * Singleton that appends one AppLogin row per call, stamped with the current time, user and
 * version code. InviteCheckerImpl.queryAppLogin reads these rows back and needs at least twenty
 * recent logins for a version before an invite can pass. Each call adds a row, and nothing removes
 * duplicates.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.AppLogin;

import com.pw.sqlite.dao.DaoSession;

public class AppLoginWriter {
    private static volatile AppLoginWriter instance = null;


    private  AppLoginWriter() {

    }

    public static void release(){
        if(instance != null) {
            synchronized (AppLoginWriter.class) {
                if(instance != null)
                    instance = null;
            }
        }
    }

    public static AppLoginWriter getInstance(){
        if(instance == null){
            synchronized (AppLoginWriter.class){
                if(instance == null){
                    instance = new AppLoginWriter();
                }
            }
        }
        return instance;
    }

    public void insertAppLogin(DaoSession daoSession, long versionCode, long userId) {
        try {
            AppLog.d("begin insert appLogin");
            // A null session is logged and ignored, so callers get no signal that nothing was
            // stored.
            if(null==daoSession) {
                AppLog.d("daoSession is null");
                return;
            }

            AppLogin appLogin = new AppLogin();
            appLogin.setCreateTime(System.currentTimeMillis());
            appLogin.setUserId(userId);
            appLogin.setVersionCode(versionCode);
            daoSession.insert(appLogin);
        }catch (Exception e){
            // Any exception from the insert is caught here. Only its message is logged, and the
            // call returns normally.
            e.fillInStackTrace();
            AppLog.e("insert AppLogin has error,detail error=%s",e.getMessage());
        }
    }

}//end of class
