/*
 * Declares an empty account manager type with no members.
 */
package com.pw.sdk.android.account;

public class AccountManager {
}
