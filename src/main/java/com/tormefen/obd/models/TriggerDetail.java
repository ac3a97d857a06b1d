/*
 * Carries one feature trigger as read from JSON by Gson, plus local playback state, and can be
 * passed through a Parcel. Annotated fields map from snake_case keys, and the unannotated ones
 * (trigger, feature, order, isPlaying, isCompleted) match keys equal to their field names by
 * Gson's default. The Parcel constructor and writeToParcel handle all twelve fields in one fixed
 * order, with each boolean stored as one byte. A field added to one of them must be added to the
 * other at the same position.
 */
package com.tormefen.obd.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TriggerDetail implements Parcelable {
    @SerializedName("is_marketing_trigger")
    private boolean isMarketingTrigger;

    /**
     * The JSON key is singular, but its value is read as a list of strings.
     */
    @SerializedName("audio_file")
    private ArrayList<String> audioFiles;
    @SerializedName("feature_image_file")
    private String featureImage;

    @SerializedName("is_driving_seat_feature")
    private boolean isDrivingSeatFeature;
    @SerializedName("is_rear_seat_feature")
    private boolean isRearSeatFeature;

    @SerializedName("fuel_type")
    private String fuelType;

    @SerializedName("variant")
    private String variant;

    private String trigger;
    private String feature;
    private int order;
    /**
     * Neither flag has a key annotation. Both default to false and are kept across a Parcel.
     */
    private boolean isPlaying;
    private boolean isCompleted;

    public boolean isDrivingSeatFeature() {
        return isDrivingSeatFeature;
    }

    public void setDrivingSeatFeature(boolean drivingSeatFeature) {
        isDrivingSeatFeature = drivingSeatFeature;
    }

    public boolean isRearSeatFeature() {
        return isRearSeatFeature;
    }

    public void setRearSeatFeature(boolean rearSeatFeature) {
        isRearSeatFeature = rearSeatFeature;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isMarketingTrigger() {
        return isMarketingTrigger;
    }

    public void setMarketingTrigger(boolean marketingTrigger) {
        isMarketingTrigger = marketingTrigger;
    }


    public ArrayList<String> getAudioFiles() {
        return audioFiles;
    }

    public void setAudioFiles(ArrayList<String> audioFiles) {
        this.audioFiles = audioFiles;
    }

    public String getFeatureImage() {
        // This getter and the getters for trigger and feature return an empty string in place of
        // null, so callers can compare without a null check. fuelType, variant and audioFiles are
        // returned as held and may be null.
        return featureImage == null ? "" : featureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public String getTrigger() {
        return trigger == null ? "" : trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFeature() {
        return feature == null ? "" : feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * A no-argument constructor lets Gson create instances directly; each field keeps its Java
     * default until it is set.
     */
    public TriggerDetail() {
    }

    protected TriggerDetail(Parcel in) {
        isMarketingTrigger = in.readByte() != 0;
        // createStringArrayList matches writeStringList below, so a null list written there comes
        // back as null.
        audioFiles = in.createStringArrayList();
        featureImage = in.readString();
        isDrivingSeatFeature = in.readByte() != 0;
        isRearSeatFeature = in.readByte() != 0;
        fuelType = in.readString();
        variant = in.readString();
        trigger = in.readString();
        feature = in.readString();
        order = in.readInt();
        isPlaying = in.readByte() != 0;
        isCompleted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isMarketingTrigger ? 1 : 0));
        dest.writeStringList(audioFiles);
        // writeString accepts null, so featureImage is stored as held, not as the empty string its
        // getter returns.
        dest.writeString(featureImage);
        dest.writeByte((byte) (isDrivingSeatFeature ? 1 : 0));
        dest.writeByte((byte) (isRearSeatFeature ? 1 : 0));
        dest.writeString(fuelType);
        dest.writeString(variant);
        dest.writeString(trigger);
        dest.writeString(feature);
        dest.writeInt(order);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isCompleted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggerDetail> CREATOR = new Creator<TriggerDetail>() {
        @Override
        public TriggerDetail createFromParcel(Parcel in) {
            return new TriggerDetail(in);
        }

        @Override
        public TriggerDetail[] newArray(int size) {
            return new TriggerDetail[size];
        }
    };
}
