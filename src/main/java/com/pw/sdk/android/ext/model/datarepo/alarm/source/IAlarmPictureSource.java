/*
 * Declares the single lookup that both picture sources share: one day's picture index as bytes.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm.source;

public interface IAlarmPictureSource {

    byte[] getPictureListIndex(int deviceNumber, long timestamp);

}
