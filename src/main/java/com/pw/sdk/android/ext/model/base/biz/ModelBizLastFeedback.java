/*
 * Holds the content, email and integer type of a feedback entry as plain fields with getters and
 * setters. The strings start null and the type starts at zero, and no value is validated.
 */
package com.pw.sdk.android.ext.model.base.biz;

public class ModelBizLastFeedback {
    private String feedbackContent;
    private String feedbackEmail;
    private int feedbackType;

    public String getFeedbackContent() {
        return this.feedbackContent;
    }

    public String getFeedbackEmail() {
        return this.feedbackEmail;
    }

    public int getFeedbackType() {
        return this.feedbackType;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }
}
