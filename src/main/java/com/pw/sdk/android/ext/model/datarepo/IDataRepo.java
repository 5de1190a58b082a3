/*
 * Declares the single release hook that a repository implements.
 */
package com.pw.sdk.android.ext.model.datarepo;

public interface IDataRepo {
  void release();
}
