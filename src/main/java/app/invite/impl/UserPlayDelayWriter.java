/*
 * Singleton that appends one play-delay row per call, stamped with the current time, user,
 * version, play time, pod id and stream type. countPlayDelays in InviteCheckerImpl counts these
 * rows by version and user, and more than one recent row blocks an invite.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.UserPlayDelay;

import com.pw.sqlite.dao.DaoSession;

public class UserPlayDelayWriter {
    private static volatile UserPlayDelayWriter instance = null;


    private UserPlayDelayWriter() {

    }

    public static void release() {
        if (instance != null) {
            synchronized (UserPlayDelayWriter.class) {
                if (instance != null)
                    instance = null;
            }
        }
    }

    public static UserPlayDelayWriter getInstance() {
        if (instance == null) {
            synchronized (UserPlayDelayWriter.class) {
                if (instance == null) {
                    instance = new UserPlayDelayWriter();
                }
            }
        }
        return instance;
    }


    /**
     * Every call adds a new row with no duplicate check. A null session is logged and ignored, and
     * insert failures are caught and logged by message only.
     */
    public void insertUserPlayDelay(DaoSession daoSession, long appVersion, long userId, long playTime, String podId,String streamtype) {
        try {
            if (null == daoSession) {
                AppLog.d("daoSession is null");
                return;
            }

            UserPlayDelay userPlayDelay = new UserPlayDelay();
            userPlayDelay.setCreateTime(System.currentTimeMillis());
            userPlayDelay.setPlayTime(playTime);
            userPlayDelay.setPodId(podId);
            userPlayDelay.setStreamtype(streamtype);
            userPlayDelay.setUserId(userId);
            userPlayDelay.setVersionCode(appVersion);
            daoSession.insert(userPlayDelay);
        } catch (Exception e) {
            e.fillInStackTrace();
            AppLog.e("insert UserPlayDelay has error,detail error=%s", e.getMessage());
        }
    }

}//end of class
