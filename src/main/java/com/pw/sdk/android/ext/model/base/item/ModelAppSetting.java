/*
 * Describes one row of a settings list. settingType holds one of the TYPE constants, and the other
 * fields carry text, hints, icons, drawable ids, a click listener, a result callback and an
 * arbitrary data object. The class only stores these values and runs none of them itself.
 */
package com.pw.sdk.android.ext.model.base.item;

import android.view.View;

import com.pw.sdk.android.ext.itf.OnObjectResult;

public class ModelAppSetting {
    /**
     * The constants are not in numeric order. Their values span small numbers from 0 to 33 and
     * bands starting at 10000, 20000 and 30000, and no two share a value.
     */
    public static final int TYPE_CONTENT_SEEK = 33;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HOR_ICON_TITLE_CONTEXT_ARROW = 10000;
    public static final int TYPE_HOR_ICON_TITLE_CONTEXT_ARROW_POINT = 10002;
    public static final int TYPE_HOR_ICON_TITLE_CONTEXT_ARROW_REMAINING_CAMERA_DATA = 30003;
    public static final int TYPE_HOR_ICON_TITLE_SWITCH = 10001;
    public static final int TYPE_HOR_IMG_TITLE_CONTEXT_ARROW = 10003;
    public static final int TYPE_INFO_BIND_STEP = 31;
    public static final int TYPE_INFO_BIND_WAY = 21;
    public static final int TYPE_INFO_IMG = 4;
    public static final int TYPE_INFO_IMG_CLICK = 20;
    public static final int TYPE_INFO_STRING = 3;
    public static final int TYPE_INFO_WIFI = 32;
    public static final int TYPE_LAMPD_DETECT = 30001;
    public static final int TYPE_LAMPD_ON = 30000;
    public static final int TYPE_LAMPD_PLAN = 30002;
    public static final int TYPE_SEEK = 5;
    public static final int TYPE_SELECT_DATE = 10;
    public static final int TYPE_SELECT_TIME = 11;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_SUBTITLE = 9;
    public static final int TYPE_SUBTITLE_ICON = 14;
    public static final int TYPE_SUBTITLE_NULL_STRING = 7;
    public static final int TYPE_SUBTITLE_SEEK = 12;
    public static final int TYPE_SUBTITLE_SELECT_TIME = 13;
    public static final int TYPE_SUBTITLE_SWITCH = 8;
    public static final int TYPE_SWITCH_RADIO_SEEK = 6;
    public static final int TYPE_TAB_CONTAINER = 20000;
    public static final int TYPE_TITLE_SUBTITLE_NV_SWITCH_ICON = 17;
    public static final int TYPE_TITLE_SUBTITLE_SWITCH_ICON = 16;
    public static final int TYPE_TITLE_SWITCH_ICON = 15;
    private String content;
    /**
     * data is typed as Object, so a reader must cast it back to whatever type the caller stored.
     */
    private Object data;
    /**
     * The setter and getter pass the same array reference, so a later change to it is visible
     * through this object.
     */
    private int[] drawableResIds;
    private String groupName;
    private String hintText;
    private String hintTextSub;
    private int iconRes;
    private int iconResSub;
    /**
     * isDark starts false and isEnter starts true. A row built without calling these setters
     * therefore reports isDark() false and isEnter() true.
     */
    private boolean isDark = false;
    private boolean isEnter = true;
    private View.OnClickListener onClickListener;
    /**
     * The field is named onResult, but its accessors are getOnResultEvent and setOnResultEvent.
     */
    private OnObjectResult onResult;
    private String seekTitle;
    private String settingName;
    /**
     * Defaults to TYPE_DEFAULT, which is 0, when setSettingType is never called.
     */
    private int settingType = 0;
    private String subtitle;
    private String title;

    public String getContent() {
        return this.content;
    }

    /**
     * Returns whatever object was last stored, or null if setData was never called.
     */
    public Object getData() {
        return this.data;
    }

    public int[] getDrawableResIds() {
        return this.drawableResIds;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getHintText() {
        return this.hintText;
    }

    public String getHintTextSub() {
        return this.hintTextSub;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getIconResSub() {
        return this.iconResSub;
    }

    public View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public OnObjectResult getOnResultEvent() {
        return this.onResult;
    }

    public String getSeekTitle() {
        return this.seekTitle;
    }

    public String getSettingName() {
        return this.settingName;
    }

    public int getSettingType() {
        return this.settingType;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDark() {
        return this.isDark;
    }

    public boolean isEnter() {
        return this.isEnter;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDark(boolean isDark) {
        this.isDark = isDark;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDrawableResIds(int[] drawableResIds) {
        this.drawableResIds = drawableResIds;
    }

    public void setEnter(boolean enter) {
        this.isEnter = enter;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setHintTextSub(String hintTextSub) {
        this.hintTextSub = hintTextSub;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIconResSub(int iconResSub) {
        this.iconResSub = iconResSub;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Replaces any previous callback; only one callback is held at a time.
     */
    public void setOnResultEvent(OnObjectResult onResultEvent) {
        this.onResult = onResultEvent;
    }

    public void setSeekTitle(String seekTitle) {
        this.seekTitle = seekTitle;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    /**
     * No check limits the value to the TYPE constants; any int is stored as given.
     */
    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
