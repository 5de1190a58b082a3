/*
 * Runs a single 60-second countdown and publishes the remaining whole seconds through
 * liveDataCount for observers. start seeds the value at 60 and launches the timer, stop cancels
 * it, and onFinish posts 0.
 */
package com.pw.sdk.android.ext.model.datarepo;

import android.os.CountDownTimer;

import app.livedata.ThreadSafeLiveData;

public class DataRepoSignUpTimer {
  private static volatile DataRepoSignUpTimer sInstance;
  public ThreadSafeLiveData<Integer> liveDataCount = new ThreadSafeLiveData<>();
  CountDownTimer timer = new CountDownTimer(60000, 500) {
    @Override
    public void onTick(long l) {
      // Ticks arrive every 500 ms and the division truncates, e.g. 59500 ms left posts 59, so the
      // same second can be posted twice.
      liveDataCount.setValue((int) (l / 1000));
    }

    @Override
    public void onFinish() {
      liveDataCount.setValue(0);
    }
  };

  public static DataRepoSignUpTimer getInstance() {
    if (sInstance == null) {
      synchronized (DataRepoSignUpTimer.class) {
        if (sInstance == null) {
          sInstance = new DataRepoSignUpTimer();
        }
      }
    }
    return sInstance;
  }

  public static void clearInstance() {
    if (sInstance != null) {
      synchronized (DataRepoSignUpTimer.class) {
        if (sInstance != null) {
          sInstance = null;
        }
      }
    }
  }

  private DataRepoSignUpTimer() {
  }

  public void start() {
    liveDataCount.setValue(60);
    timer.start();
  }

  public void stop() {
    timer.cancel();
  }

}
