/*
 * Reads and writes per-account preferences through the PrefStore that Storage.getAccountStorage
 * picks for the given account. The picture server host is stored as a Gson JSON string under the
 * "picture_server_host" key.
 */
package com.pw.sdk.android.account;

import android.content.Context;

import app.prefs.PrefStore;

import com.google.gson.Gson;
import com.pw.sdk.android.storage.IStorage;
import com.pw.sdk.android.storage.Storage;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;

import java.util.Objects;

public class AccountStorage implements IStorage {
    private PrefStore mStorage;

    public AccountStorage(Context context, String account) {
        // A null context fails here with this message before Storage is called.
        Objects.requireNonNull(context, "AccountStorage init context must not null.");
        this.mStorage = Storage.getAccountStorage(context, account);
    }

    /**
     * Returns null when nothing is stored; otherwise it parses the JSON back into a
     * ProtoApplyHostResponse.
     */
    public ProtoApplyHostResponse getPictureServerHost() {
        String pictureServerHost = this.mStorage.getStringOrNull("picture_server_host");
        return null == pictureServerHost ? null : (ProtoApplyHostResponse)(new Gson()).fromJson(pictureServerHost, ProtoApplyHostResponse.class);
    }

    @Override
    public void remove(String key) {
        this.mStorage.remove(key);
    }

    /**
     * A null host is passed to putString2 as a null string rather than removed through remove().
     */
    public void setPictureServerHost(ProtoApplyHostResponse host) {
        String item = host == null ? null : (new Gson()).toJson(host);
        this.mStorage.putString2("picture_server_host", item);
    }

    public interface UserKey {
    }

    public interface AppKey {
        String PICTURE_SERVER_HOST = "picture_server_host";
    }
}
