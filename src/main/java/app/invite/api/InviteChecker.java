/*
 * Single check that decides whether an invite may be shown to this user on this app version.
 */
package app.invite.api;

import com.pw.sqlite.dao.DaoSession;

public interface InviteChecker {

    boolean canInvite(DaoSession daoSession,long appVersion, long userId) ;

}
