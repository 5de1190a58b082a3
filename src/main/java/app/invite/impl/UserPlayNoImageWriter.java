/*
 * Appends one UserPlayNoImage row per call through the DaoSession the caller passes. The writer
 * keeps no session, only its own instance, which release clears so the next getInstance builds
 * another. Nothing is returned, so a caller cannot tell a written row from a skipped or failed
 * one.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.UserPlayNoImage;

import com.pw.sqlite.dao.DaoSession;

/**
 * Singleton that records streams slow to show a picture, which countNoImagePlays counts against the
 * invite.
 */
public class UserPlayNoImageWriter {
    /**
     * volatile so that the double-checked getInstance never hands out a half-built object.
     */
    private static volatile UserPlayNoImageWriter instance = null;


    private UserPlayNoImageWriter() {

    }

    public static void release() {
        if (instance != null) {
            synchronized (UserPlayNoImageWriter.class) {
                if (instance != null)
                    instance = null;
            }
        }
    }

    public static UserPlayNoImageWriter getInstance() {
        if (instance == null) {
            synchronized (UserPlayNoImageWriter.class) {
                if (instance == null) {
                    instance = new UserPlayNoImageWriter();
                }
            }
        }
        return instance;
    }


    /**
     * Each call adds a row. playTime is stored as given, while the create time is the moment the
     * row is written. Errors are logged and swallowed.
     */
    public void insertUserPlayNoImage(DaoSession daoSession, long appVersion, long userId, long playTime, String podId,String streamtype) {
        try {
            // A null session only logs at debug level and writes nothing.
            if (null == daoSession) {
                AppLog.d("daoSession is null");
                return;
            }

            UserPlayNoImage userPlayNoImage = new UserPlayNoImage();
            // This is the wall-clock time of the insert, not of the play, so a row written late
            // still looks recent.
            userPlayNoImage.setCreateTime(System.currentTimeMillis());
            userPlayNoImage.setPlayTime(playTime);
            userPlayNoImage.setPodId(podId);
            userPlayNoImage.setStreamtype(streamtype);
            userPlayNoImage.setUserId(userId);
            userPlayNoImage.setVersionCode(appVersion);
            daoSession.insert(userPlayNoImage);
        } catch (Exception e) {
            e.fillInStackTrace();
            AppLog.e("insert UserPlayNoImage has error,detail error=%s", e.getMessage());
        }
    }

}//end of class
