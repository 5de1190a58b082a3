/*
 * Declares a single operation that removes the entry stored under a key.
 */
package com.pw.sdk.android.storage;

public interface IStorage {

    void remove(String key);

}
