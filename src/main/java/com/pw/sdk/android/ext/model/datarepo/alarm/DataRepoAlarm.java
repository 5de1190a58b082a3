/*
 * Holds shared state for the alarm and playback pages. A WorkFlowAlarm records separate date and
 * device selections per page, a small LRU cache holds DataRepoAlarmSingle loaders keyed per device
 * and day, and live data carries results to observers. initAlarmContext must run first; until then
 * the workflow getters return 0 or null and both refresh methods return at once. A refresh picks a
 * selection by playbackType and finds or creates the day's loader. Its callbacks set the workflow
 * state, post the workflow and, for types 1 and 2, set an index load status on DataRepoPlay's play
 * tab.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm;

import android.util.LruCache;

import app.date.CalendarUtils;
import app.date.DateFormatter;
import app.livedata.ThreadSafeLiveData;

import base.common.log.AppLog;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;
import com.pw.sdk.core.model.PwModAlarmIndex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DataRepoAlarm {
  private static final String TAG = "DataRepoAlarm";
  private static volatile DataRepoAlarm sInstance;
  /**
   * Android's LruCache with the default sizeOf counts entries, so at most 8 device-day loaders
   * stay cached. The least recently used one is evicted, and getSingle then returns null for its
   * key until a refresh recreates it.
   */
  public LruCache<String, DataRepoAlarmSingle> lruCacheAlarmData = new LruCache<>(8);
  /**
   * Created by initAlarmContext. The refresh callbacks read this field when they fire, not when
   * the refresh started.
   */
  public WorkFlowAlarm currentWorkFlowAlarm;
  /**
   * Receives the workflow from alarm-page results, that is, playbackType 0 or any type other than
   * 1 or 2 in onFail and onSuc.
   */
  public ThreadSafeLiveData<WorkFlowAlarm> liveDataWorkFlowAlarm = new ThreadSafeLiveData<>();
  /**
   * Receives the workflow after onFail or onSuc with type 1 or 2, and after any onLoad whose type
   * is not 0.
   */
  public ThreadSafeLiveData<WorkFlowAlarm> liveDataPlaybackWorkFlowAlarm = new ThreadSafeLiveData<>();
  public ThreadSafeLiveData<Boolean> liveDataNeedRefreshAlarm = new ThreadSafeLiveData<>();
  public ThreadSafeLiveData<PwModAlarmIndex> liveDataTfPwModAlarmIndex = new ThreadSafeLiveData<>();
  public ThreadSafeLiveData<PwModAlarmIndex> liveDataCloudPwModAlarmIndex = new ThreadSafeLiveData<>();
  public ThreadSafeLiveData<InvalidIndexInfo> liveDataInvalidAlermIndex = new ThreadSafeLiveData<>();
  public List<Long> choosedDate=new ArrayList<>();
  /**
   * Start-notification values are plain holders set and read through the accessors below; they
   * start as null, 0 and null.
   */
  private String startNotiMessage=null;
  private int mStartNotifyType=0;
  private String mStartNotifyRedirectUrl=null;

  private DataRepoAlarm() {}

  /**
   * The next getInstance starts with an empty cache and no workflow, so initAlarmContext must run
   * again.
   */
  public static void clearInstance() {
    if (sInstance != null) {
      synchronized (DataRepoAlarm.class) {
        if (sInstance != null) {
          sInstance = null;
        }
      }
    }
  }

  // Cache key: device id followed by the formatted day
  private String genKey(int deviceId, long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    // Clearing the time of day makes all times in one day share a key, e.g. device 7 at 09:00 and
    // at 21:30 of the same day map to one entry.
    CalendarUtils.clearTimeOfDay(calendar);
    String key = String.format(Locale.getDefault(), "%d%s", deviceId, DateFormatter.formatYyyyMMdd(calendar.getTimeInMillis()));
    return key;
  }

  public static DataRepoAlarm getInstance() {
    if (sInstance == null) {
      synchronized (DataRepoAlarm.class) {
        if (sInstance == null) {
          sInstance = new DataRepoAlarm();
        }
      }
    }
    return sInstance;
  }

  /**
   * Returns the alarm-page device, which can differ from the playback device that
   * getSelectDeviceId returns.
   */
  public int getAlarmSelectDeviceId() {
    if (currentWorkFlowAlarm == null) {
      return 0;
    }
    return currentWorkFlowAlarm.getAlarmSelectDeviceId();
  }

  public PwModAlarmIndex getCloudIndex() {

    DataRepoAlarmSingle dataRepoAlarmSingle = getCurrentSingle();
    if (dataRepoAlarmSingle == null) {
      return null;
    }
    return dataRepoAlarmSingle.cloudPlayAlarms.getValue();
  }

  /**
   * Looks up the loader for the playback device and playback date. It never creates one and
   * returns null if that day was never refreshed or was evicted.
   */
  public DataRepoAlarmSingle getCurrentSingle() {
    if (currentWorkFlowAlarm == null) {
      return null;
    }
    int deviceId = currentWorkFlowAlarm.getPlayBackSelectAlarmDeviceId();
    long currentTime =
        currentWorkFlowAlarm.getPlaybackAlarmDate();
    return getSingle(deviceId, currentTime);
  }

  public long getPlaybackSelectAlarmDate() {
    if (currentWorkFlowAlarm == null) {
      return 0;
    }
    return currentWorkFlowAlarm.getPlaybackAlarmDate();
  }
  public long getSelectAlarmDate() {
    if (currentWorkFlowAlarm == null) {
      return 0;
    }
    return currentWorkFlowAlarm.getAlarmDate();
  }
  public int getSelectDeviceId() {
    if (currentWorkFlowAlarm == null) {
      return 0;
    }
    return currentWorkFlowAlarm.getPlayBackSelectAlarmDeviceId();
  }

  /**
   * A cache miss returns null and adds no entry, unlike the refresh methods.
   */
  public DataRepoAlarmSingle getSingle(int deviceId, long time) {
    String key = genKey(deviceId, time);
    DataRepoAlarmSingle dataRepoAlarmSingle = lruCacheAlarmData.get(key);
    return dataRepoAlarmSingle;
  }
  public String getStartNotiMessage(){
    return startNotiMessage;
  }

  public String getStartNotifyRedirectUrl() {
    return mStartNotifyRedirectUrl;
  }

  public int getStartNotifyType() {
    return mStartNotifyType;
  }

  /**
   * Same lookup as getCloudIndex, but it returns the TF index value and logs a warning on a miss.
   */
  public PwModAlarmIndex getTfIndex() {
    DataRepoAlarmSingle dataRepoAlarmSingle = getCurrentSingle();
    if (dataRepoAlarmSingle == null) {
      AppLog.warn("DataRepoAlarm getTfIndex dataRepoAlarmSingle is null");
      return null;
    }
    return dataRepoAlarmSingle.tfPlayAlarms.getValue();
  }

  /**
   * An existing workflow is reused, so the other page's selections survive. The playback device is
   * always set. The date, plus the alarm device, goes to the alarm page when isAlarmPage is true;
   * otherwise the date becomes the playback date.
   */
  public void initAlarmContext(int deviceId, long time, boolean isAlarmPage) {
    if (currentWorkFlowAlarm == null) {
      currentWorkFlowAlarm = new WorkFlowAlarm();
    }
    currentWorkFlowAlarm.setPlayBackSelectAlarmDeviceId(deviceId);
    if (isAlarmPage) {
      currentWorkFlowAlarm.setAlarmDate(time);
      currentWorkFlowAlarm.setAlarmSelectDeviceId(deviceId);
    } else {
      currentWorkFlowAlarm.setPlaybackAlarmDate(time);
    }
    // The refresh callbacks also set 0 after onFail or onSuc; only onLoad sets 1.
    currentWorkFlowAlarm.setCurrentState(0);
  }

  public boolean isInited() {
    return currentWorkFlowAlarm != null;
  }

  /**
   * Refreshes for an explicit time. playbackType 0 switches to the alarm device and stores time as
   * the alarm date. Any other value keeps the playback device and stores time as the playback
   * date.
   */
  public void refresh(long time, int playbackType) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    AppLog.info("%s: fresh preTime =%d playbackType=%d begin", TAG, time, playbackType);
    int playBackSelectAlarmDeviceId = currentWorkFlowAlarm.getPlayBackSelectAlarmDeviceId();

    if (playbackType == 0) {
      playBackSelectAlarmDeviceId = currentWorkFlowAlarm.getAlarmSelectDeviceId();
      currentWorkFlowAlarm.setAlarmDate(time);
    } else {
      currentWorkFlowAlarm.setPlaybackAlarmDate(time);
    }
    // A device id of 0 or below, or a non-positive time, skips loading, so no callback fires.
    if (playBackSelectAlarmDeviceId > 0 && time > 0) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // genKey clears the time of day again, so any time within one day gives the same key.
      long startOfDayTime = CalendarUtils.startOfDay(calendar).getTimeInMillis();
      String key = genKey(playBackSelectAlarmDeviceId, startOfDayTime);
      AppLog.info("[Alarm]cache key=%s", key);
      DataRepoAlarmSingle dataRepoAlarmSingle = lruCacheAlarmData.get(key);
      // A missing loader is created and cached before refreshing, so later getSingle and
      // getCurrentSingle calls for that day find it.
      if (dataRepoAlarmSingle == null) {
        dataRepoAlarmSingle = new DataRepoAlarmSingle();
        dataRepoAlarmSingle.initAlarmContext(playBackSelectAlarmDeviceId);
        lruCacheAlarmData.put(key, dataRepoAlarmSingle);
      }
      // Each callback stores the captured time again before posting, so the posted workflow
      // carries this request's date even if another refresh changed it meanwhile. onFail and onSuc
      // take identical steps.
      dataRepoAlarmSingle.refresh(new DataRepoAlarmSingle.onRefreshResult() {
        @Override
        public void onFail() {
          currentWorkFlowAlarm.setCurrentState(0);
          AppLog.info("%s: fresh preTime =%d playbackType=%d onFail", TAG, time, playbackType);
          // Type 2 sets the cloud index status and type 1 the TF index status on DataRepoPlay's
          // play tab; any other type ends in the alarm-page path below.
          if (playbackType == 2) {
            currentWorkFlowAlarm.setPlaybackAlarmDate(time);
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudIndexFileLoadStatus(1);
            return;
          }
          if (playbackType == 1) {
            currentWorkFlowAlarm.setPlaybackAlarmDate(time);
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(1);
            return;
          }
          currentWorkFlowAlarm.setAlarmDate(time);
          liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);
        }

        @Override
        public void onLoad() {
          // Posts state 1 to the alarm live data for type 0, else to the playback live data.
          currentWorkFlowAlarm.setCurrentState(1);
          if (playbackType == 0) {
            currentWorkFlowAlarm.setAlarmDate(time);
            liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);
          } else {
            currentWorkFlowAlarm.setPlaybackAlarmDate(time);
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
          }
          AppLog.info("%s: fresh preTime =%d playbackType=%d onLoad", TAG, time, playbackType);
        }

        @Override
        public void onSuc() {
          currentWorkFlowAlarm.setCurrentState(0);
          AppLog.info("%s: fresh preTime =%d playbackType=%d onSuc", TAG, time, playbackType);
          if (playbackType == 2) {
            currentWorkFlowAlarm.setPlaybackAlarmDate(time);
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudIndexFileLoadStatus(1);
            return;
          }
          if (playbackType == 1) {
            currentWorkFlowAlarm.setPlaybackAlarmDate(time);
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(1);
            return;
          }
          currentWorkFlowAlarm.setAlarmDate(time);
          liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);

        }
      }, playbackType, time);
    }

  }


  /**
   * Refreshes with dates already stored in the workflow. playbackType 0 uses the alarm date and
   * alarm device; any other value uses the playback date and playback device. These callbacks
   * rewrite no dates and record playbackType as the index type.
   */
  public void refresh(int playbackType) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    AppLog.info("%s: fresh playbackType=%d begin", TAG, playbackType);
    int deviceId = currentWorkFlowAlarm.getAlarmSelectDeviceId();
    long time = currentWorkFlowAlarm.getPlaybackAlarmDate();
    if (playbackType == 0) {
      time = currentWorkFlowAlarm.getAlarmDate();
    }
    if (playbackType != 0) {
      deviceId = currentWorkFlowAlarm.getPlayBackSelectAlarmDeviceId();
    }
    // Same guard, day key and lookup-or-create steps as the other overload.
    if (deviceId > 0 && time > 0) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      long startOfDayTime = CalendarUtils.startOfDay(calendar).getTimeInMillis();
      String key = genKey(deviceId, startOfDayTime);
      DataRepoAlarmSingle dataRepoAlarmSingle = lruCacheAlarmData.get(key);
      if (dataRepoAlarmSingle == null) {
        dataRepoAlarmSingle = new DataRepoAlarmSingle();
        dataRepoAlarmSingle.initAlarmContext(deviceId);
        lruCacheAlarmData.put(key, dataRepoAlarmSingle);
      }
      dataRepoAlarmSingle.refresh(new DataRepoAlarmSingle.onRefreshResult() {
        @Override
        public void onFail() {
          currentWorkFlowAlarm.setCurrentState(0);
          currentWorkFlowAlarm.setIndexType(playbackType);
          AppLog.info("%s: fresh playbackType=%d onFail", TAG, playbackType);
          // Dispatch matches the other overload: 2 sets cloud status, 1 sets TF status, and other
          // types post to the alarm live data.
          if (playbackType == 2) {
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudIndexFileLoadStatus(1);
            return;
          }
          if (playbackType == 1) {
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(1);
            return;
          }
          liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);
        }

        @Override
        public void onLoad() {
          currentWorkFlowAlarm.setCurrentState(1);
          currentWorkFlowAlarm.setIndexType(playbackType);
          if (playbackType == 0) {
            liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);
          } else {
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
          }
          AppLog.info("%s: fresh playbackType=%d onLoad", TAG, playbackType);
        }

        @Override
        public void onSuc() {
          currentWorkFlowAlarm.setCurrentState(0);
          currentWorkFlowAlarm.setIndexType(playbackType);
          AppLog.info("%s: fresh playbackType=%d onSuc", TAG, playbackType);
          if (playbackType == 2) {
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudIndexFileLoadStatus(1);
            return;
          }
          if (playbackType == 1) {
            liveDataPlaybackWorkFlowAlarm.setValue(currentWorkFlowAlarm);
            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(1);
            return;
          }
          liveDataWorkFlowAlarm.setValue(currentWorkFlowAlarm);

        }
      }, playbackType, time);
    }
  }


  /**
   * This setter and the date and device setters below it are ignored until initAlarmContext has
   * created the workflow.
   */
  public void setAlarmDate(long time) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    currentWorkFlowAlarm.setAlarmDate(time);
  }

  public void setAlarmDevice(int deviceId) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    currentWorkFlowAlarm.setAlarmSelectDeviceId(deviceId);
  }

  public void setAlarmFilter(int filter){
    currentWorkFlowAlarm.setAlarmFilter(filter);
  }

  public void setPlayAlarmDate(long time) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    currentWorkFlowAlarm.setPlaybackAlarmDate(time);
  }

  public void setPlayAlarmDevice(int deviceId) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    currentWorkFlowAlarm.setPlayBackSelectAlarmDeviceId(deviceId);
  }

  public void setPlaybackAlarmDate(long time) {
    if (currentWorkFlowAlarm == null) {
      return;
    }
    currentWorkFlowAlarm.setPlaybackAlarmDate(time);
  }

  public void setStartNotiMessage(String message){
    startNotiMessage=message;
  }

  public void setStartNotifyRedirectUrl(String startNotifyRedirectUrl) {
    mStartNotifyRedirectUrl = startNotifyRedirectUrl;
  }

  public void setStartNotifyType(int startNotifyType) {
    this.mStartNotifyType = startNotifyType;
  }

  /**
   * Value holder that pairs an invalid flag with a time and a type and serves as the payload of
   * liveDataInvalidAlermIndex. The two-argument constructor leaves type at 0.
   */
  public static class InvalidIndexInfo {
    private boolean invalid;
    private long time;
    private int type;

    public InvalidIndexInfo() {
    }

    public InvalidIndexInfo(boolean invalid, long time) {
      this.invalid = invalid;
      this.time = time;
    }

    public long getTime() {
      return time;
    }

    public int getType() {
      return type;
    }

    public boolean isInvalid() {
      return invalid;
    }

    public void setInvalid(boolean invalid) {
      this.invalid = invalid;
    }

    public void setTime(long time) {
      this.time = time;
    }

    public void setType(int type) {
      this.type = type;
    }

    @Override
    public String toString() {
      return "InvalidIndexInfo{" +
          "invalid=" + invalid +
          ", time=" + time +
          ", type=" + type +
          '}';
    }
  }
}
