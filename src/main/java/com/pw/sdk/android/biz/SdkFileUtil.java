/*
 * Holds the single process-wide lock that serializes reads of cloud index files.
 */
package com.pw.sdk.android.biz;

import java.util.concurrent.locks.ReentrantLock;

public class SdkFileUtil {

    public static final ReentrantLock CLOUND_INDEX_LOCK = new ReentrantLock();
}
