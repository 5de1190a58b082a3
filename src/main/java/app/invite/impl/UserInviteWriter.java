/*
 * Singleton that records the latest invite action for a user and version. It keeps one row per
 * pair by loading an existing row and updating its time and operator type. hasRecentInvite in
 * InviteCheckerImpl reads that row's operatorType and updateTime to decide whether invites stay
 * suppressed.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.AppUserInvite;

import com.pw.sqlite.dao.AppUserInviteDao;
import com.pw.sqlite.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserInviteWriter {
    private static volatile UserInviteWriter instance = null;


    private  UserInviteWriter() {

    }

    /**
     * 释放Instance
     */
    public static void release(){
        if(instance != null) {
            synchronized (UserInviteWriter.class) {
                if(instance != null)
                    instance = null;
            }
        }
    }

    public static UserInviteWriter getInstance(){
        if(instance == null){
            synchronized (UserInviteWriter.class){
                if(instance == null){
                    instance = new UserInviteWriter();
                }
            }
        }
        return instance;
    }

    /**
     * createTime is set only when a new row is built. Each later call refreshes updateTime and
     * overwrites operatorType, and any exception is logged and swallowed.
     */
    public void insertUserInvite(DaoSession daoSession, long versionCode, long userId, int operatorType) {
        try {
            AppLog.d("insert AppUserInvite versionCode =%d, userId=%d,  operatorType=%d",versionCode,userId,operatorType);
            if(null==daoSession) {
                AppLog.d("daoSession is null");
                return;
            }
            long curTimeMs = System.currentTimeMillis();

            AbstractDao appUserInviteDao = daoSession.getAppUserInviteDao();
            if(appUserInviteDao == null){
                AppLog.d("appUserInviteDao is null");
                return;
            }

            QueryBuilder qb = appUserInviteDao.queryBuilder();
            // No ordering is applied, so if several rows match, the database chooses which one is
            // updated.
            qb.where(AppUserInviteDao.Properties.VersionCode.eq(versionCode),AppUserInviteDao.Properties.UserId.eq(userId));
            qb.limit(1);

            List<AppUserInvite> userInvites = qb.list();

            AppUserInvite appUserInvite;
            if(userInvites==null || userInvites.size()==0){
                appUserInvite = new AppUserInvite();
                appUserInvite.setCreateTime(curTimeMs);
            }else{
                appUserInvite = userInvites.get(0);
            }
            appUserInvite.setUpdateTime(curTimeMs);
            appUserInvite.setUserId(userId);
            appUserInvite.setVersionCode(versionCode);
            appUserInvite.setOperatorType(operatorType);
            // insertOrReplace overwrites the loaded row by its key, or inserts the new entity. The
            // updateTime set above is where hasRecentInvite starts its suppression window.
            daoSession.insertOrReplace(appUserInvite);

        }catch (Exception e){
            e.fillInStackTrace();
            AppLog.e("insert AppUserInvite has error,detail error=%s",e.getMessage());
        }
    }

}//end of class
