/*
 * Stores one test-drive record as a Sugar ORM entity. It holds contact details, the start, end and
 * duration of the drive, feedback, and dealer and spear identifiers, all as strings. The getters
 * never return null. They substitute an empty string, or "0" for the duration and "[]" for the
 * feedback, so callers can use a value without a null check even while the stored field is null.
 */
package com.tormefen.obd.models;

import com.orm.SugarRecord;

public class User extends SugarRecord {

    public String name;

    public String phoneNumber;

    public String emailId;

    public String testDriveStartTime;

    public String testDriveEndTime;

    public String testDriveDuration;

    public String feedback;

    public String dealerId;

    /**
     * These two fields are private, unlike the others, so code outside the class reaches them only
     * through their getters and setters.
     */
    private String spearId, testDriveStartTimeString;

    public User() {
    }

    /**
     * Assigns all ten fields as given, nulls included. The null defaults apply only when a value
     * is read through the getters.
     */
    public User(String name, String phoneNumber, String emailId, String testDriveStartTime, String testDriveEndTime, String testDriveDuration, String feedback, String dealerId, String spearId, String testDriveStartTimeString) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.emailId = emailId;
        this.testDriveStartTime = testDriveStartTime;
        this.testDriveEndTime = testDriveEndTime;
        this.testDriveDuration = testDriveDuration;
        this.feedback = feedback;
        this.dealerId = dealerId;
        this.spearId = spearId;
        this.testDriveStartTimeString = testDriveStartTimeString;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailId() {
        return emailId == null ? "" : emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getTestDriveStartTime() {
        return testDriveStartTime == null ? "" : testDriveStartTime;
    }

    public void setTestDriveStartTime(String testDriveStartTime) {
        this.testDriveStartTime = testDriveStartTime;
    }

    public String getTestDriveEndTime() {
        return testDriveEndTime == null ? "" : testDriveEndTime;
    }

    public void setTestDriveEndTime(String testDriveEndTime) {
        this.testDriveEndTime = testDriveEndTime;
    }

    /**
     * Defaults to "0" rather than an empty string, so a missing duration still reads as a numeric
     * string.
     */
    public String getTestDriveDuration() {
        return testDriveDuration == null ? "0" : testDriveDuration;
    }

    public void setTestDriveDuration(String testDriveDuration) {
        this.testDriveDuration = testDriveDuration;
    }

    /**
     * Missing feedback reads as "[]", the text of an empty list, rather than as an empty string.
     */
    public String getFeedback() {
        return feedback == null ? "[]" : feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getDealerId() {
        return dealerId == null ? "" : dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getSpearId() {
        return spearId == null ? "" : spearId;
    }

    public void setSpearId(String spearId) {
        this.spearId = spearId;
    }

    public String getTestDriveStartTimeString() {
        return testDriveStartTimeString == null ? "" : testDriveStartTimeString;
    }

    public void setTestDriveStartTimeString(String testDriveStartTimeString) {
        this.testDriveStartTimeString = testDriveStartTimeString;
    }
}
