/*
 * Holds six strings that describe a trigger: trigger type, feature, seat, language, fuel type and
 * transmission type. The constructor sets all of them together, and each can be read or replaced
 * afterwards. No checks are made, so any of them may be null.
 */
package com.tormefen.obd.models;

public class LogTriggerDetailsModel {
    private String triggerType;
    private String feature;
    private String seat;
    private String language;
    private String fuelType;
    private String transmissionType;

    /**
     * All six arguments are Strings, so swapped arguments still compile. The order is triggerType,
     * feature, seat, language, fuelType, transmissionType.
     */
    public LogTriggerDetailsModel(String triggerType, String feature, String seat, String language, String fuelType, String transmissionType) {
        this.triggerType = triggerType;
        this.feature = feature;
        this.seat = seat;
        this.language = language;
        this.fuelType = fuelType;
        this.transmissionType = transmissionType;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(String transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
