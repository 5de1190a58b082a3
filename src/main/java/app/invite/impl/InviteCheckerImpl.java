/*
 * Decides whether an invite may be shown by querying several local tables through the DaoSession
 * the caller passes in. canInvite first refuses when a recent invite row exists. It then looks for
 * the twentieth-newest login and play-time records inside a look-back window. The play-time value
 * bounds the delay and no-image counts, and the login time bounds the crash count. The invite is
 * allowed only when delays and no-image plays are each at most one and there are no crashes.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.common.InviteConstants;
import app.invite.entity.AppCrash;
import app.invite.entity.AppLogin;
import app.invite.entity.AppUserInvite;
import app.invite.entity.UserPlayTime;

import app.invite.api.InviteChecker;

import com.pw.sqlite.dao.AppCrashDao;
import com.pw.sqlite.dao.AppLoginDao;
import com.pw.sqlite.dao.AppUserInviteDao;
import com.pw.sqlite.dao.DaoSession;
import com.pw.sqlite.dao.UserPlayDelayDao;
import com.pw.sqlite.dao.UserPlayNoImageDao;
import com.pw.sqlite.dao.UserPlayTimeDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class InviteCheckerImpl implements InviteChecker {
    /**
     * Built lazily by getInstance with double-checked locking. The field is volatile so other
     * threads see a fully built instance.
     */
    private static volatile InviteCheckerImpl instance = null;

    private InviteCheckerImpl() {
    }

    /**
     * Returns true when the newest invite row for this user and version either went to the market
     * or was updated within M_CLICK_CANCEL_NEXT_MS. It uses daoSession without a null check, so a
     * null session throws here before the null-guarded helpers run.
     */
    private boolean hasRecentInvite(DaoSession daoSession,long versionCode, long userId) {
        AppLog.d("checkHasInvite param appVersion=%d,userId=%d", versionCode, userId);

        AbstractDao appUserInviteDao = daoSession.getAppUserInviteDao();
        if (appUserInviteDao == null) {
            AppLog.d("checkHasInvite appUserInviteDao==null");
            return false;
        }
        // Only the single row with the newest CreateTime, matching both user and version, decides
        // the result.
        QueryBuilder qb = appUserInviteDao.queryBuilder();
        qb.where(AppUserInviteDao.Properties.UserId.eq(userId),
                AppUserInviteDao.Properties.VersionCode.eq(versionCode));
        qb.orderDesc(AppUserInviteDao.Properties.CreateTime);
        qb.limit(1);

        List<AppUserInvite> userInvites = qb.list();

        if (userInvites == null || userInvites.size() == 0) {
            AppLog.d("checkHasInvite userInvites is empty");
            return false;
        } else {
            AppUserInvite appUserInvite = userInvites.get(0);
            if (appUserInvite == null) {
                AppLog.d("checkHasInvite appUserInvite is null");
                return false;
            } else {
                if (appUserInvite.getOperatorType() == InviteConstants.GOTO_MARKET) {//表示当前版本已经点击过弹窗的转到市场按钮，跳到了市场
                    AppLog.d("checkHasInvite current version has goto market");
                    return true;
                } else {
                    long updateTime = appUserInvite.getUpdateTime();
                    long curTimeMs = System.currentTimeMillis();

                    AppLog.d("checkHasInvite curTimeMs=%d,updateTime=%d,curTimeMs - updateTime=%d, Constant.M_CLICK_CANCEL_NEXT_MS=%d", curTimeMs, updateTime, curTimeMs - updateTime, InviteConstants.M_CLICK_CANCEL_NEXT_MS);
                    // The boundary counts as recent: an elapsed time exactly equal to
                    // M_CLICK_CANCEL_NEXT_MS still suppresses the invite.
                    if ((curTimeMs - updateTime) <= InviteConstants.M_CLICK_CANCEL_NEXT_MS) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

    }

    /**
     * 释放Instance
     */
    public static void release() {
        // Clearing the field makes the next getInstance build a fresh instance. Callers holding
        // the old reference keep using it.
        if (instance != null) {
            synchronized (InviteCheckerImpl.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    /**
     * Returns the twentieth-newest login for this version inside the QUERY_WINDOW_MS window. It
     * returns null when the session or DAO is missing, or when fewer than twenty logins fall in
     * the window.
     */
    private AppLogin queryAppLogin(DaoSession daoSession, long versionCode, long userId) {
        AppLog.d("getAppLogin param appVersion=%d,userId=%d", versionCode, userId);

        if (null == daoSession) {
            AppLog.d("getUserPlayTime daoSession == null");
            return null;
        }

        AbstractDao appLoginDao = daoSession.getAppLoginDao();
        if (appLoginDao == null) {
            AppLog.d("getAppLogin appLoginDao == null");
            return null;
        }

        long maxTimeInterval = System.currentTimeMillis() -  InviteConstants.QUERY_WINDOW_MS;
        QueryBuilder qb = appLoginDao.queryBuilder();
        // The filter uses the version only. userId is logged but not queried, so logins from every
        // user on this version count.
        qb.where(AppLoginDao.Properties.VersionCode.eq(versionCode),
                AppLoginDao.Properties.CreateTime.gt(maxTimeInterval));
        qb.orderDesc(AppLoginDao.Properties.CreateTime);
        List<AppLogin> appLogins = qb.list();
        if (appLogins == null || appLogins.size() == 0) {
            AppLog.d("getAppLogin appLogins is empty");
            return null;
        }

        // only the 20th record counts
        int temp = 0;
        // Walks the rows newest first. With 25 rows it returns the 20th newest; with 19 it falls
        // through to null.
        for (AppLogin appLogin : appLogins) {
            temp++;
            if (temp == 20) {
                AppLog.d("getAppLogin appLogins count=%d", temp);
                return appLogin;
            }
        }

        AppLog.d("getAppLogin result is null");
        return null;
    }

    /**
     * Counts AppCrash rows for this version created after time, whichever user they belong to. A
     * missing session or DAO gives Integer.MAX_VALUE.
     */
    private int countCrashes(DaoSession daoSession, long versionCode, long userId, long time) {
        AppLog.d("getCrashCount param appVersion=%d,userId=%d,time=%d", versionCode, userId, time);
        if (null == daoSession) {
            AppLog.d("getCrashCount daoSession == null");
            // Returning Integer.MAX_VALUE instead of 0 makes a missing DAO fail canInvite's
            // zero-crash test rather than pass it.
            return Integer.MAX_VALUE;
        }

        AbstractDao appCrashDao = daoSession.getAppCrashDao();

        if (appCrashDao == null) {
            AppLog.d("getCrashCount appCrashDao == null");
            return Integer.MAX_VALUE;
        }

        QueryBuilder qb = appCrashDao.queryBuilder();
        qb.where(AppCrashDao.Properties.VersionCode.eq(versionCode),
                AppCrashDao.Properties.CreateTime.gt(time));
        qb.orderDesc(AppCrashDao.Properties.CreateTime);
        List<AppCrash> appCrashes = qb.list();

        if (appCrashes == null || appCrashes.size() == 0) {
            AppLog.d("getCrashCount appCrashes is empty");
            return 0;
        } else {
            AppLog.d("getCrashCount appCrashes.size()=%d", appCrashes.size());
            return appCrashes.size();
        }

    }

    public static InviteCheckerImpl getInstance() {
        if (instance == null) {
            synchronized (InviteCheckerImpl.class) {
                if (instance == null) {
                    instance = new InviteCheckerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Counts play-delay rows for this version and user created after time. A missing session or
     * DAO gives Integer.MAX_VALUE, which fails the at-most-one test in canInvite.
     */
    private long countPlayDelays(DaoSession daoSession, long versionCode, long userId, long time) {
        AppLog.d("getUserPlayDelayCount param appVersion=%d,userId=%d,time=%d", versionCode, userId, time);

        if (null == daoSession) {
            AppLog.d("getUserPlayDelayCount daoSession == null");
            return Integer.MAX_VALUE;
        }

        AbstractDao userPlayDelayDao = daoSession.getUserPlayDelayDao();
        if (userPlayDelayDao == null) {
            AppLog.d("getUserPlayDelayCount userPlayDelayDao == null");
            return Integer.MAX_VALUE;
        }

        QueryBuilder qb = userPlayDelayDao.queryBuilder();
        qb.where(UserPlayDelayDao.Properties.VersionCode.eq(versionCode),
                UserPlayDelayDao.Properties.CreateTime.gt(time),
                UserPlayDelayDao.Properties.UserId.eq(userId));
        qb.orderDesc(UserPlayDelayDao.Properties.CreateTime);

        // count() runs a COUNT query, so the orderDesc above does not affect the result.
        long userPlayDelays = qb.count();

        AppLog.d("getUserPlayDelayCount userPlayDelays.size()=%d", userPlayDelays);
        return userPlayDelays;

    }

    /**
     * Same pattern as countPlayDelays, applied to the no-image table. It counts rows for this
     * version and user created after time, and gives MAX_VALUE when the session or DAO is missing.
     */
    private long countNoImagePlays(DaoSession daoSession, long versionCode, long userId, long time) {
        AppLog.d("getUserPlayNoImageCount param appVersion=%d,userId=%d,time=%d", versionCode, userId, time);

        if (null == daoSession) {
            AppLog.d("getUserPlayNoImageCount daoSession == null");
            return Integer.MAX_VALUE;
        }

        AbstractDao userPlayNoImageDao = daoSession.getUserPlayNoImageDao();

        if (userPlayNoImageDao == null) {
            AppLog.d("getUserPlayNoImageCount userPlayNoImageDao == null");
            return Integer.MAX_VALUE;
        }

        QueryBuilder qb = userPlayNoImageDao.queryBuilder();
        qb.where(UserPlayNoImageDao.Properties.VersionCode.eq(versionCode),
                UserPlayNoImageDao.Properties.CreateTime.gt(time),
                UserPlayNoImageDao.Properties.UserId.eq(userId));
        qb.orderDesc(UserPlayNoImageDao.Properties.CreateTime);

        long userPlayNoImages = qb.count();

        AppLog.d("getUserPlayNoImageCount userPlayNoImages.size()=%d", userPlayNoImages);
        return userPlayNoImages;
    }

    /**
     * Same twentieth-newest rule as queryAppLogin, except the query is also filtered by user. It
     * returns null when fewer than twenty records fall inside QUERY_WINDOW_MS.
     */
    private UserPlayTime queryUserPlayTime(DaoSession daoSession, long versionCode, long userId) {
        AppLog.d("getUserPlayTime param appVersion=%d,userId=%d", versionCode, userId);

        if (null == daoSession) {
            AppLog.d("getUserPlayTime daoSession == null");
            return null;
        }

        AbstractDao userPlayTimeDao = daoSession.getUserPlayTimeDao();

        if (userPlayTimeDao == null) {
            AppLog.d("getUserPlayTime userPlayTimeDao == null");
            return null;
        }

        long maxTimeInterval = System.currentTimeMillis() -  InviteConstants.QUERY_WINDOW_MS;
        QueryBuilder qb = userPlayTimeDao.queryBuilder();
        qb.where(UserPlayTimeDao.Properties.VersionCode.eq(versionCode), UserPlayTimeDao.Properties.CreateTime.gt(maxTimeInterval),
                UserPlayTimeDao.Properties.UserId.eq(userId));
        qb.orderDesc(UserPlayTimeDao.Properties.CreateTime);
        List<UserPlayTime> userPlayTimes = qb.list();

        if (userPlayTimes == null || userPlayTimes.size() == 0) {
            AppLog.d("getUserPlayTime userPlayTimes is empty");
            return null;
        } else {
            // only the 20th record counts
            int temp = 0;
            for (UserPlayTime userPlayTime : userPlayTimes) {
                temp++;
                if (temp == 20) {
                    return userPlayTime;
                }
            }

            AppLog.d("getUserPlayTime  count=%d", temp);
        }

        return null;
    }


    /**
     * The checks are ordered from cheapest to most detailed, and each failing step returns false
     * at once, so later queries do not run.
     */
    @Override
    public boolean canInvite(DaoSession daoSession, long appVersion, long userId) {
        boolean result = hasRecentInvite(daoSession,appVersion,userId);
        AppLog.d("checkHasInvite result=%b", result);
        if (result) {
            return false;
        }
        AppLogin appLogin = queryAppLogin(daoSession,appVersion,userId);
        AppLog.d("getAppLogin appLogin=" + appLogin);
        if (null == appLogin) {
            return false;
        }

        UserPlayTime userPlayTime = queryUserPlayTime(daoSession,appVersion,userId);
        AppLog.d("getUserPlayTime getUserPlayTime=" + userPlayTime);
        if (null == userPlayTime) {
            return false;
        }

        // The twentieth play record's playTime is the lower CreateTime bound for the delay and
        // no-image counts. The twentieth login's createTime bounds the crash count.
        long playTime = userPlayTime.getPlayTime();

        long createTime = appLogin.getCreateTime();

        long userPlayDelayCount = countPlayDelays(daoSession,appVersion, userId, playTime);
        long userPlayNoImageCount = countNoImagePlays(daoSession,appVersion, userId, playTime);
        int getCrashCount = countCrashes(daoSession,appVersion, userId, createTime);

        AppLog.d("getUserPlayDelayCount ==%d,getUserPlayNoImageCount=%d,getCrashCount=%d", userPlayDelayCount, userPlayNoImageCount, getCrashCount);

        // Example: 1 delay, 0 no-image plays and 0 crashes returns true. Two delays, or a single
        // crash, returns false, as does MAX_VALUE from a missing DAO.
        if (userPlayDelayCount <= 1L && userPlayNoImageCount <= 1L && getCrashCount <= 0) {
           return true;
        }
        return false;
    }
}// end of class
