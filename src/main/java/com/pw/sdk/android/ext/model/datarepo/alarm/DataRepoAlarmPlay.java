/*
 * Empty class with no fields or methods.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm;

public class DataRepoAlarmPlay {
}
