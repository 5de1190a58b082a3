/*
 * Keeps one row per configured event in the invite-comment table and chooses which event may
 * alert. saveConfig inserts or updates rows from JSON with a zero createTime. markCreated stamps
 * those rows, which starts each event's trigger countdown. getEventToAlert returns the heaviest
 * enabled event whose trigger has elapsed, provided the most recently alerted event's delay has
 * also passed. markAlerted records the first alert time for that event name.
 */
package app.invite.impl;

import base.common.log.AppLog;
import app.invite.entity.AppInviteComment;

import app.invite.api.InviteCommentStore;

import com.pw.sqlite.dao.AppInviteCommentDao;
import com.pw.sqlite.dao.DaoSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteCommentStoreImpl implements InviteCommentStore {

    private static volatile InviteCommentStoreImpl instance = null;


    private InviteCommentStoreImpl() {
    }

    public static InviteCommentStoreImpl getInstance() {
        if (instance == null) {
            synchronized (InviteCommentStoreImpl.class) {
                if (instance == null) {
                    instance = new InviteCommentStoreImpl();
                }
            }
        }
        return instance;
    }

    /**
     * A null result returns at once. daoSession is not checked for null.
     */
    @Override
    public void saveConfig(DaoSession daoSession, JSONObject result, long appVersion, long userId) {

        if(null==result){
            return ;
        }
        // Each top-level key is an event name. Its value must be an object with integer delay,
        // trigger and weight and a string state, for example
        // {"eventA":{"delay":30,"trigger":10,"state":"enable","weight":5}}.
        Iterator keys = result.keys();

        while (keys.hasNext()) {
            String sakey = (String) keys.next();
            // Only JSONException is caught per key, so a malformed entry is logged and skipped
            // while later keys are still saved. Any other exception ends the method.
            try {
                JSONObject tmp = result.getJSONObject(sakey);
                AppInviteComment appInviteComment = new AppInviteComment();
                appInviteComment.setEventName(sakey);
                appInviteComment.setDelay(tmp.getInt("delay"));
                appInviteComment.setTrigger(tmp.getInt("trigger"));
                appInviteComment.setState(tmp.getString("state"));
                appInviteComment.setWeight(tmp.getInt("weight"));


                AbstractDao appInviteCommentDao = daoSession.getAppInviteCommentDao();
                if (appInviteCommentDao == null) {
                    AppLog.d("saveConfig appInviteCommentDao == null");
                    // This return ends the whole loop, not just the current key.
                    return;
                }
                QueryBuilder qb = appInviteCommentDao.queryBuilder();

                // If several rows share the event name, only the one with the newest CreateTime is
                // updated.
                qb.where(AppInviteCommentDao.Properties.EventName.eq(sakey));
                qb.orderDesc(AppInviteCommentDao.Properties.CreateTime);
                List<AppInviteComment> userPlayTimes = qb.list();

                if (userPlayTimes == null || userPlayTimes.size() == 0) {
                    AppLog.d("getUserPlayTime userPlayTimes is empty==================need insert ");
                    appInviteComment.setVersionCode(appVersion);
                    appInviteComment.setUserId(userId);
                    // New rows start with alertTime and createTime at 0. getEventToAlert ignores
                    // them until markCreated stamps createTime.
                    appInviteComment.setAlertTime(0L);
                    appInviteComment.setCreateTime(0L);
                    appInviteCommentDao.insert(appInviteComment);
                } else {
                    AppInviteComment appInviteComment1 = userPlayTimes.get(0);

                    // Only configuration fields are overwritten. The stored alertTime and
                    // createTime are kept, so an event that already alerted stays alerted.
                    appInviteComment1.setState(appInviteComment.getState());
                    appInviteComment1.setTrigger(appInviteComment.getTrigger());
                    appInviteComment1.setDelay(appInviteComment.getDelay());
                    appInviteComment1.setVersionCode(appVersion);
                    appInviteComment1.setUserId(userId);
                    appInviteComment1.setWeight(appInviteComment.getWeight());

                    appInviteCommentDao.update(appInviteComment1);

                }


            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.e("解析json出错", e);
            }
        }
    }


    @Override
    public String getEventToAlert(DaoSession daoSession, long appVersion, long userId) {

        AbstractDao appInviteCommentDao = daoSession.getAppInviteCommentDao();
        if (appInviteCommentDao == null) {
            AppLog.d("updateCreateTime appInviteCommentDao == null");
            return null;
        }
        QueryBuilder qb = appInviteCommentDao.queryBuilder();
        // Because rows are sorted by weight descending, the first eligible row collected below is
        // the heaviest one.
        qb.orderDesc(AppInviteCommentDao.Properties.Weight);
        List<AppInviteComment> inviteComments = qb.list();

        if (inviteComments == null || inviteComments.size() == 0) {
            AppLog.d("updateCreateTime inviteComments is empty");
            return null;
        } else {


            List<AppInviteComment>  toalertList = new ArrayList<>();
            long alertTime = 0l;
            AppInviteComment lastalertData = null;
            long currentTimeMills = System.currentTimeMillis();
            for (AppInviteComment inviteComment : inviteComments) {

                if (!"enable".equalsIgnoreCase(inviteComment.getState())) {
                    continue ;
                }

                long createTime =  inviteComment.getCreateTime();
                // A zero createTime marks a row that was saved but not yet stamped by markCreated,
                // so it cannot alert.
                if(createTime == 0l){
                    continue ;
                }

                // Rows that already alerted are never candidates. They only supply the latest
                // alert time and the row whose delay sets the cooldown.
                if (inviteComment.getAlertTime() > 0) {
                    if(inviteComment.getAlertTime()>alertTime){
                        alertTime = inviteComment.getAlertTime();
                        lastalertData = inviteComment;
                    }
                } else {
                    int delay = inviteComment.getTrigger();  //单位为分钟

                    long difftime = currentTimeMills  -  createTime;
                    // A row is eligible once more than trigger minutes have passed since
                    // createTime. For example, trigger 10 with createTime 15 minutes ago gives
                    // 900000 > 600000. The product is int arithmetic, so it is exact only up to
                    // 35791 minutes.
                    if (difftime > delay * 60 * 1000) {
                        toalertList.add(inviteComment);
                        AppLog.d("可以弹窗的数据----->" + inviteComment);
                    }
                }

            }

            // The cooldown test does not depend on the candidate, so the result is either the
            // first eligible row or null.
            for(AppInviteComment inviteComment:toalertList){

                if(alertTime==0){
                    AppLog.d("没有上一次弹窗的时间，直接获取需要弹窗中的第一个对象----->" + inviteComment);
                    return inviteComment.getEventName();
                }else{
                    long difftime = currentTimeMills  -  alertTime;
                    // Example: the last alert was 20 minutes ago with delay 30, giving 1200000 <
                    // 1800000, so nothing alerts. Once 30 minutes have passed, the first eligible
                    // name is returned.
                    int delay = lastalertData.getDelay() * 60 * 1000;
                   if(difftime >= delay){
                       AppLog.d("有上一次弹窗的时间----->" + inviteComment+"，----符合eventName=%s的delay的要求，delay=%d,difftime=%d",lastalertData.getEventName(),delay,difftime);
                       return inviteComment.getEventName();
                   }else{
                       AppLog.d("有上一次弹窗的时间----->" + inviteComment+"，----不-符合eventName=%s的delay要求，delay=%d,difftime=%d",lastalertData.getEventName(),delay,difftime);

                   }

                }
            }

            return null;
        }
    }

    /**
     * Stamps the current time on every row whose event name matches case-insensitively and has
     * never alerted. Rows that already alerted keep their first alert time, so repeat calls change
     * nothing.
     */
    @Override
    public void markAlerted(DaoSession daoSession, String eventName) {
        AbstractDao appInviteCommentDao = daoSession.getAppInviteCommentDao();
        if (appInviteCommentDao == null) {
            AppLog.d("updateAlertTime appInviteCommentDao == null，eventName="+eventName);
            return;
        }

        List<AppInviteComment> entities = appInviteCommentDao.loadAll();
        if (entities == null || entities.size() == 0) {
            AppLog.d("updateAlertTime updateList is empty eventName="+eventName);
            return ;
        }

        List<AppInviteComment> updateList = new ArrayList<>();

        long alertTime = System.currentTimeMillis();
        for (AppInviteComment entity : entities) {
            // eventName is dereferenced here, so a null name throws once any row exists.
            if(!eventName.equalsIgnoreCase(entity.getEventName())){
                continue ;
            }
            if(entity.getAlertTime()==0){
                entity.setAlertTime(alertTime);
                updateList.add(entity);
            }
        }
        // updateInTx writes the whole batch in one transaction, and it is skipped when nothing
        // changed.
        if (updateList.size() > 0)
            appInviteCommentDao.updateInTx(updateList);
    }

    /**
     * Stamps the current time as createTime on every row whose createTime is not positive. This
     * starts the trigger countdown for rows that saveConfig just inserted. appVersion and userId
     * are not used.
     */
    @Override
    public void markCreated(DaoSession daoSession, long appVersion, long userId) {

        AbstractDao appInviteCommentDao = daoSession.getAppInviteCommentDao();
        if (appInviteCommentDao == null) {
            AppLog.d("updateCreateTime appInviteCommentDao == null");
            return;
        }

        List<AppInviteComment> entities = appInviteCommentDao.loadAll();
        if (entities == null || entities.size() == 0) {
            AppLog.d("updateCreateTime updateList is empty");
            return ;
        }

        List<AppInviteComment> updateList = new ArrayList<>();

        for (AppInviteComment entity : entities) {
            // Rows that already have a createTime keep it, so calling this repeatedly does not
            // restart existing countdowns.
            if (entity.getCreateTime() > 0l) {
                continue;
            }
            entity.setCreateTime(System.currentTimeMillis());
            updateList.add(entity);
        }
        if (updateList.size() > 0)
            appInviteCommentDao.updateInTx(updateList);
    }

}//end of class
