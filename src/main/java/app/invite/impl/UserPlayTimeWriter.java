/*
 * Appends one UserPlayTime row per call through the caller's DaoSession, with no check for
 * duplicates: two calls for the same stream give two rows. The singleton holds no session of its
 * own, and release clears it for the next getInstance.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.UserPlayTime;

import com.pw.sqlite.dao.DaoSession;

/**
 * Singleton that records each live stream played; the invite check counts these rows (20 plays).
 */
public class UserPlayTimeWriter {
    private static volatile UserPlayTimeWriter instance = null;


    private UserPlayTimeWriter() {

    }

    public static void release() {
        if (instance != null) {
            synchronized (UserPlayTimeWriter.class) {
                if (instance != null)
                    instance = null;
            }
        }
    }

    /**
     * Double-checked: the unlocked test keeps later calls off the lock, and the locked one stops
     * two threads from each building an instance.
     */
    public static UserPlayTimeWriter getInstance() {
        if (instance == null) {
            synchronized (UserPlayTimeWriter.class) {
                if (instance == null) {
                    instance = new UserPlayTimeWriter();
                }
            }
        }
        return instance;
    }


    /**
     * Each call adds a row. playTime is stored as given, while the create time is the moment the
     * row is written. Errors are logged and swallowed.
     */
    public void insertUserPlayTime(DaoSession daoSession, long appVersion, long userId, long playTime, String podId,String streamtype) {
        try {
            // Without a session the call returns before building a row, logging only at debug
            // level.
            if (null == daoSession) {
                AppLog.d("daoSession is null");
                return;
            }

            UserPlayTime userPlayTime = new UserPlayTime();
            userPlayTime.setCreateTime(System.currentTimeMillis());
            userPlayTime.setPlayTime(playTime);
            userPlayTime.setPodId(podId);
            userPlayTime.setStreamtype(streamtype);
            userPlayTime.setUserId(userId);
            userPlayTime.setVersionCode(appVersion);
            daoSession.insert(userPlayTime);
        } catch (Exception e) {
            e.fillInStackTrace();
            AppLog.e("insert UserPlayTime has error,detail error=%s", e.getMessage());
        }
    }

}//end of class
