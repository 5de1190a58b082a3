/*
 * Keeps one process-wide greenDAO session, built over a writable database file named pw_app.db
 * through InviteCommentOpenHelper. getDaoSession returns null until initGreenDao has run, and each
 * init also turns on SQL and value logging in QueryBuilder.
 */
package com.pw.sdk.android.ext.utils;

import android.content.Context;

import app.invite.dao.InviteCommentOpenHelper;

import com.pw.sqlite.dao.DaoMaster;
import com.pw.sqlite.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtil {
    private static DaoSession daoSession;
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Calling this again builds a new helper and replaces the stored session, so callers holding
     * the old session keep using it.
     */
    public static void initGreenDao(Context context) {

        final String dbName = "pw_app.db";

        InviteCommentOpenHelper openHelper = new InviteCommentOpenHelper(context, dbName);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        setDebug();
    }



    public static void setDebug() {
        // turn on greenDAO debug flags
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }


}
