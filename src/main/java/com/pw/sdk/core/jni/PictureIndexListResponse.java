/*
 * Wraps a list of picture index entries; result stays null until assigned.
 */
package com.pw.sdk.core.jni;

import java.util.ArrayList;

public class PictureIndexListResponse {
    public ArrayList<PicIndexData> result;

}
