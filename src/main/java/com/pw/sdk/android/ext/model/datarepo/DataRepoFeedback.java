/*
 * Keeps the last feedback record from BizSpConfig in a lazily created singleton. load reads the
 * record into memory and get returns that field. save writes straight to BizSpConfig and leaves
 * the field as it was, so get shows a saved record only after the next load.
 */
package com.pw.sdk.android.ext.model.datarepo;

import android.content.Context;

import com.pw.sdk.android.ext.model.base.biz.ModelBizLastFeedback;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

public class DataRepoFeedback {
  private static volatile DataRepoFeedback sInstance;

  public static DataRepoFeedback getInstance(){
    if (sInstance == null) {
      synchronized (DataRepoFeedback.class) {
        if (sInstance == null) {
          sInstance = new DataRepoFeedback();
        }
      }
    }
    return sInstance;
  }

  public static void clearInstance(){
    if (sInstance != null) {
      synchronized (DataRepoFeedback.class) {
        if (sInstance != null) {
          sInstance = null;
        }
      }
    }
  }

  private DataRepoFeedback() {}

  private ModelBizLastFeedback modelBizLastFeedback;

  public ModelBizLastFeedback get() {
    return modelBizLastFeedback;
  }

  /**
   * Until this runs on the current instance, get returns null.
   */
  public void load( Context context) {
    modelBizLastFeedback = BizSpConfig.getLastFeedback(context);
  }

  public void save(Context context, ModelBizLastFeedback feedback) {
    BizSpConfig.setLastFeedback(context, feedback);
  }
}
