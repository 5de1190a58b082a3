/*
 * Holds the data for one manual binding step: an array of drawable resource ids, a title resource
 * id, a text, a detail value and a duration. Each has a plain getter and setter, with no checks on
 * any value.
 */
package com.pw.sdk.android.ext.model.base;

public class DataBindManual {
    /**
     * The setter stores the array reference and the getter returns it, so a caller's later changes
     * to that array show up here too.
     */
    private int[] drawableResIds;
    private int duration;
    private int manualDetail;
    private String manualText;
    private int titleResId;

    public int[] getDrawableResIds() {
        return this.drawableResIds;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getManualDetail() {
        return this.manualDetail;
    }

    public String getManualText() {
        return this.manualText;
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public void setDrawableResIds(int[] drawableResIds) {
        this.drawableResIds = drawableResIds;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setManualDetail(int manualDetail) {
        this.manualDetail = manualDetail;
    }

    public void setManualText(String manualText) {
        this.manualText = manualText;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
