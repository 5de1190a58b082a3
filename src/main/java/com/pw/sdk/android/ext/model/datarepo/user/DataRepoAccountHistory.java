/*
 * Singleton holding the set of accounts used to log in, mirrored to the preference store through
 * BizSpConfig. load merges the stored accounts into memory. add and remove change the set and
 * write the whole set back only when it actually changes.
 */
package com.pw.sdk.android.ext.model.datarepo.user;

import android.content.Context;

import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * 历史登陆记录
 */
public class DataRepoAccountHistory {
    private static volatile DataRepoAccountHistory sInstance;

    /**
     * Public, plain HashSet: duplicates collapse and insertion order is not kept.
     */
    public Set<String> accountHistory = new HashSet<>();

    private DataRepoAccountHistory() {

    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoAccountHistory.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoAccountHistory getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoAccountHistory.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoAccountHistory();
                }
            }
        }
        return sInstance;
    }

    public boolean isEmpty() {
        return accountHistory.isEmpty();
    }

    /**
     * Adds to the current set rather than replacing it, so calling load again, or after add, keeps
     * the entries already present.
     */
    public void load(Context mContext) {
        accountHistory.addAll(BizSpConfig.getAccountHistory(mContext));
    }

    /**
     * Adding an account that is already present returns early and performs no store write.
     */
    public void add(Context mContext, String account) {
        if (accountHistory.contains(account)) {
            return;
        }
        accountHistory.add(account);
        BizSpConfig.setAccountHistory(mContext, accountHistory);
    }


    /**
     * Mirrors add. An unknown account is ignored without a write; otherwise the full remaining set
     * is saved.
     */
    public void remove(Context mContext, String account) {
        if (!accountHistory.contains(account)) {
            return;
        }
        accountHistory.remove(account);
        BizSpConfig.setAccountHistory(mContext, accountHistory);
    }

}
