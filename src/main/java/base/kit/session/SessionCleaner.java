/*
 * Clears the cached records of the shared DaoSession from GreenDaoUtil. With no session nothing
 * happens, and the rows in the database stay untouched.
 */
package base.kit.session;

import com.pw.sqlite.dao.DaoSession;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;

/**
 * Clears what the logged-out user's session left in memory: the records that the database session
 * still caches.
 */
public class SessionCleaner {

    public static void release() {
        DaoSession daoSession = GreenDaoUtil.getDaoSession();
        if (daoSession != null) {
            daoSession.clear();
        }
    }
}
