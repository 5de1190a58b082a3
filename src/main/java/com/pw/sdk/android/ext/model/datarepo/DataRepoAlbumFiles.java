/*
 * Holds one lazily created, process-wide instance that exposes a thread-safe live list of album
 * items for observers to share.
 */
package com.pw.sdk.android.ext.model.datarepo;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.item.ModelAlbumItem;

import java.util.List;

public class DataRepoAlbumFiles {

  private static volatile DataRepoAlbumFiles sInstance;

  private DataRepoAlbumFiles() {}

  /**
   * Only drops the reference, so the next getInstance builds a fresh instance with an empty live
   * value.
   */
  public static void clearInstance(){
    if (sInstance != null) {
      synchronized (DataRepoAlbumFiles.class) {
        if (sInstance != null) {
          sInstance = null;
        }
      }
    }
  }

  public static DataRepoAlbumFiles getInstance() {
    if (sInstance == null) {
      synchronized (DataRepoAlbumFiles.class) {
        if (sInstance == null) {
          sInstance = new DataRepoAlbumFiles();
        }
      }
    }
    return sInstance;
  }

  public ThreadSafeLiveData<List<ModelAlbumItem>> liveDataItems = new ThreadSafeLiveData<>();
}
