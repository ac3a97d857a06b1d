package com.tormefen.obd.models;

/**
 * One rating question of the feedback screen and the answer chosen for it.
 */
public class Feedback {
    private String question;
    private String feedback;

    public Feedback(String question, String feedback) {
        this.question = question;
        this.feedback = feedback;
    }

    public String getQuestion() {
        return question;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
