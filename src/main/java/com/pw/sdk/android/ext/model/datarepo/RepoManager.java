/*
 * Gives static access to the data repositories. The device and record repositories delegate to
 * their own singletons. The alarm-picture repository is built and held here from a local source
 * tied to the current user name and a remote source. The release and clear methods drop cached
 * instances, so the next getter builds new ones.
 */
package com.pw.sdk.android.ext.model.datarepo;

import android.app.Application;

import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarmPicture;
import com.pw.sdk.android.ext.model.datarepo.alarm.source.LocalAlarmPictureSource;
import com.pw.sdk.android.ext.model.datarepo.alarm.source.RemoteAlarmPictureSource;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoRecord;
import com.pw.sdk.android.init.AppClient;

public class RepoManager {
  private static volatile DataRepoAlarmPicture sDataRepoAlarmPicture;
  private static final Object sDataRepoAlarmPictureObj = new Object();

  public static DataRepoAlarmPicture getAlarmPictureRepo(Application application) {
    if (sDataRepoAlarmPicture == null) {
      synchronized (sDataRepoAlarmPictureObj) {
        if (sDataRepoAlarmPicture == null) {
          // The user name is read only at creation, so a different user is seen only after
          // releaseAlarmPictureRepo clears this instance.
          String userId = AppClient.getInstance(application).getUserName();
          sDataRepoAlarmPicture =
              new DataRepoAlarmPicture(new LocalAlarmPictureSource(application, userId),
                  new RemoteAlarmPictureSource());
        }
      }
    }
    return sDataRepoAlarmPicture;
  }

  public static DataRepoDevices getDevicesRepo() {
    return DataRepoDevices.getInstance();
  }

  public static void clearRecordRepo() {
    DataRepoRecord.clearInstance();
  }

  public static void releaseDevicesRepo() {
    DataRepoDevices.clearInstance();
  }

  public static void releaseAlarmPictureRepo() {
    // Holds the same lock as creation, so release and construction never interleave.
    synchronized (sDataRepoAlarmPictureObj) {
      if (sDataRepoAlarmPicture != null) {
        sDataRepoAlarmPicture.release();
      }
      sDataRepoAlarmPicture = null;
    }
  }

  public static DataRepoRecord getRecordRepo() {
    return DataRepoRecord.getInstance();
  }

}
