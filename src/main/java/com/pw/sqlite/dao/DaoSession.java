/*
 * Builds one DAO for each of the seven tables over a shared Database and identity scope type, and
 * hands them out through getters. The constructor runs in three dependent steps. First it clones
 * each DAO's config from the DaoMaster map and gives it an identity scope. Then it creates the DAO
 * on that config with this session, and finally it registers the DAO under its entity class. clear
 * empties the identity scopes, so later loads read rows from the database again.
 */
package com.pw.sqlite.dao;

import app.invite.entity.AppCrash;
import app.invite.entity.AppInviteComment;
import app.invite.entity.AppLogin;
import app.invite.entity.AppUserInvite;
import app.invite.entity.UserPlayDelay;
import app.invite.entity.UserPlayNoImage;
import app.invite.entity.UserPlayTime;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session over the app's record tables: one DAO per entity, in the form greenDAO's generator
 * gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These per-session configs each carry this session's identity scope, which clear resets.
     */
    private final DaoConfig appCrashDaoConfig;
    private final DaoConfig appLoginDaoConfig;
    private final DaoConfig appUserInviteDaoConfig;
    private final DaoConfig appInviteCommentDaoConfig;
    private final DaoConfig userPlayDelayDaoConfig;
    private final DaoConfig userPlayNoImageDaoConfig;
    private final DaoConfig userPlayTimeDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the getters.
     */
    private final AppCrashDao appCrashDao;
    private final AppLoginDao appLoginDao;
    private final AppUserInviteDao appUserInviteDao;
    private final AppInviteCommentDao appInviteCommentDao;
    private final UserPlayDelayDao userPlayDelayDao;
    private final UserPlayNoImageDao userPlayNoImageDao;
    private final UserPlayTimeDao userPlayTimeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map comes from DaoMaster; a class not registered there makes get return null, and
        // this line then throws. Cloning before initIdentityScope keeps the scope on this
        // session's config rather than on the shared map entry.
        appCrashDaoConfig = daoConfigMap.get(AppCrashDao.class).clone();
        appCrashDaoConfig.initIdentityScope(type);

        appLoginDaoConfig = daoConfigMap.get(AppLoginDao.class).clone();
        appLoginDaoConfig.initIdentityScope(type);

        appUserInviteDaoConfig = daoConfigMap.get(AppUserInviteDao.class).clone();
        appUserInviteDaoConfig.initIdentityScope(type);

        appInviteCommentDaoConfig = daoConfigMap.get(AppInviteCommentDao.class).clone();
        appInviteCommentDaoConfig.initIdentityScope(type);

        userPlayDelayDaoConfig = daoConfigMap.get(UserPlayDelayDao.class).clone();
        userPlayDelayDaoConfig.initIdentityScope(type);

        userPlayNoImageDaoConfig = daoConfigMap.get(UserPlayNoImageDao.class).clone();
        userPlayNoImageDaoConfig.initIdentityScope(type);

        userPlayTimeDaoConfig = daoConfigMap.get(UserPlayTimeDao.class).clone();
        userPlayTimeDaoConfig.initIdentityScope(type);

        // Each DAO takes the config set up above together with this session, so the session's
        // identity scope type applies to it.
        appCrashDao = new AppCrashDao(appCrashDaoConfig, this);
        appLoginDao = new AppLoginDao(appLoginDaoConfig, this);
        appUserInviteDao = new AppUserInviteDao(appUserInviteDaoConfig, this);
        appInviteCommentDao = new AppInviteCommentDao(appInviteCommentDaoConfig, this);
        userPlayDelayDao = new UserPlayDelayDao(userPlayDelayDaoConfig, this);
        userPlayNoImageDao = new UserPlayNoImageDao(userPlayNoImageDaoConfig, this);
        userPlayTimeDao = new UserPlayTimeDao(userPlayTimeDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic methods, such as
        // insert(entity), find the right DAO from the object's class.
        registerDao(AppCrash.class, appCrashDao);
        registerDao(AppLogin.class, appLoginDao);
        registerDao(AppUserInvite.class, appUserInviteDao);
        registerDao(AppInviteComment.class, appInviteCommentDao);
        registerDao(UserPlayDelay.class, userPlayDelayDao);
        registerDao(UserPlayNoImage.class, userPlayNoImageDao);
        registerDao(UserPlayTime.class, userPlayTimeDao);
    }

    /**
     * After clear, entities already loaded are no longer returned from the scopes, and the next
     * query builds fresh objects from the rows.
     */
    public void clear() {
        appCrashDaoConfig.clearIdentityScope();
        appLoginDaoConfig.clearIdentityScope();
        appUserInviteDaoConfig.clearIdentityScope();
        appInviteCommentDaoConfig.clearIdentityScope();
        userPlayDelayDaoConfig.clearIdentityScope();
        userPlayNoImageDaoConfig.clearIdentityScope();
        userPlayTimeDaoConfig.clearIdentityScope();
    }

    public AppCrashDao getAppCrashDao() {
        return appCrashDao;
    }

    public AppLoginDao getAppLoginDao() {
        return appLoginDao;
    }

    public AppUserInviteDao getAppUserInviteDao() {
        return appUserInviteDao;
    }

    public AppInviteCommentDao getAppInviteCommentDao() {
        return appInviteCommentDao;
    }

    public UserPlayDelayDao getUserPlayDelayDao() {
        return userPlayDelayDao;
    }

    public UserPlayNoImageDao getUserPlayNoImageDao() {
        return userPlayNoImageDao;
    }

    public UserPlayTimeDao getUserPlayTimeDao() {
        return userPlayTimeDao;
    }

}
