/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.pw.sdk.android.init;

public interface IConfigSource {
}
