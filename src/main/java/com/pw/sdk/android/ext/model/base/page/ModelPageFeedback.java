/*
 * Holds what a feedback form collects: a type, the content text and a contact email, as plain
 * fields with getters and setters and no validation.
 */
package com.pw.sdk.android.ext.model.base.page;

/**
 * 意见反馈
 */
public class ModelPageFeedback {
    /**
     * Stays -1 until setFeedbackType is called, so an unset type can be told apart from type 0.
     */
    private int    feedbackType = -1;
    private String feedbackContent;
    private String feedbackEmail;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public int getFeedbackType() {
        return feedbackType;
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
