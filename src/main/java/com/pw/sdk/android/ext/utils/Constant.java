/*
 * Holds shared string constants: a key used for invite comments, two build flavor names, and a
 * product identifier grouped under Product.
 */
package com.pw.sdk.android.ext.utils;

public class Constant {
    public static final String AWS_INVITE_COMMENT = "aws_invite_comment";
    public static final String FLAVOR_OTHERMARKET = "othermarket";
    public static final String FLAVOR_GOOGLEPLAY = "googleplay";

    public static class Product{
        public final static String APP3600EYES = "app3600Eyes";
    }
}
