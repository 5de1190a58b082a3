/*
 * Storage for per-event invite-comment settings. Settings are saved from JSON, each row is stamped
 * when it is created and when it alerts, and the store chooses which event name should alert next.
 * The call order matters: saveConfig, then markCreated, then getEventToAlert, then markAlerted.
 */
package app.invite.api;

import com.pw.sqlite.dao.DaoSession;

import org.json.JSONObject;

public interface InviteCommentStore {

    public void  saveConfig(DaoSession daoSession, JSONObject jsonObject, long appVersion, long userId);


    public String getEventToAlert(DaoSession daoSession, long appVersion, long userId);

    public void  markAlerted(DaoSession daoSession, String eventName);

    public void  markCreated(DaoSession daoSession, long appVersion, long userId);

}
