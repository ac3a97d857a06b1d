/*
 * Holds one TriggerSubModel per event category: ignition, engine pickup, engine idling, smooth
 * acceleration, marketing, soft and hard braking, reverse gear and seatbelt. Gson binds each
 * category to the JSON key in its annotation. TriggerModel keeps four instances of this class, so
 * each category appears once per trigger section. The nine fields go into and come out of a Parcel
 * strictly in declaration order. Unlike the lists in TriggerSubModel, these fields have no initial
 * value, so a key missing from the JSON leaves its field null and its getter returns null.
 */
package com.tormefen.obd.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerTypeModel implements Parcelable {

    @SerializedName("ignitionTriggers")
    TriggerSubModel ignitionTriggers;

    @SerializedName("enginePickupTriggers")
    TriggerSubModel enginePickupTriggers;

    @SerializedName("engineIdlingTriggers")
    TriggerSubModel engineIdlingTriggers;

    @SerializedName("smoothAcceleration")
    TriggerSubModel smoothAcceleration;

    /**
     * This JSON key is all lower case, unlike its neighbours. Gson matches the annotation value
     * against the payload key exactly.
     */
    @SerializedName("marketingtriggers")
    TriggerSubModel marketingtriggers;

    @SerializedName("softBrakeTriggers")
    TriggerSubModel softBrakeTriggers;

    @SerializedName("hardBrakeTriggers")
    TriggerSubModel hardBrakeTriggers;

    @SerializedName("reverseGearTriggers")
    TriggerSubModel reverseGearTriggers;

    @SerializedName("seatbeltTriggers")
    TriggerSubModel seatbeltTriggers;

    public TriggerTypeModel() {
    }

    /**
     * Reads nine nested parcelables in declaration order. All nine share one type, so swapping any
     * two lines here or in writeToParcel would silently put one category's lists into another
     * category's field.
     */
    protected TriggerTypeModel(Parcel in) {
        ignitionTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        enginePickupTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        engineIdlingTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        smoothAcceleration = in.readParcelable(TriggerSubModel.class.getClassLoader());
        marketingtriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        softBrakeTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        hardBrakeTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        reverseGearTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
        seatbeltTriggers = in.readParcelable(TriggerSubModel.class.getClassLoader());
    }

    /**
     * TriggerModel's Parcel constructor reaches this factory through readParcelable to rebuild
     * each of its four sections.
     */
    public static final Creator<TriggerTypeModel> CREATOR = new Creator<TriggerTypeModel>() {
        @Override
        public TriggerTypeModel createFromParcel(Parcel in) {
            return new TriggerTypeModel(in);
        }

        @Override
        public TriggerTypeModel[] newArray(int size) {
            return new TriggerTypeModel[size];
        }
    };

    /**
     * The getters and setters return and store the TriggerSubModel reference itself. Changes made
     * through a returned object therefore show up in this instance.
     */
    public TriggerSubModel getIgnitionTriggers() {
        return ignitionTriggers;
    }

    public void setIgnitionTriggers(TriggerSubModel ignitionTriggers) {
        this.ignitionTriggers = ignitionTriggers;
    }

    public TriggerSubModel getEnginePickupTriggers() {
        return enginePickupTriggers;
    }

    public void setEnginePickupTriggers(TriggerSubModel enginePickupTriggers) {
        this.enginePickupTriggers = enginePickupTriggers;
    }

    public TriggerSubModel getEngineIdlingTriggers() {
        return engineIdlingTriggers;
    }

    public void setEngineIdlingTriggers(TriggerSubModel engineIdlingTriggers) {
        this.engineIdlingTriggers = engineIdlingTriggers;
    }

    public TriggerSubModel getSmoothAcceleration() {
        return smoothAcceleration;
    }

    public void setSmoothAcceleration(TriggerSubModel smoothAcceleration) {
        this.smoothAcceleration = smoothAcceleration;
    }

    public TriggerSubModel getMarketingtriggers() {
        return marketingtriggers;
    }

    public void setMarketingtriggers(TriggerSubModel marketingtriggers) {
        this.marketingtriggers = marketingtriggers;
    }

    public TriggerSubModel getSoftBrakeTriggers() {
        return softBrakeTriggers;
    }

    public void setSoftBrakeTriggers(TriggerSubModel softBrakeTriggers) {
        this.softBrakeTriggers = softBrakeTriggers;
    }

    public TriggerSubModel getHardBrakeTriggers() {
        return hardBrakeTriggers;
    }

    public void setHardBrakeTriggers(TriggerSubModel hardBrakeTriggers) {
        this.hardBrakeTriggers = hardBrakeTriggers;
    }

    public TriggerSubModel getReverseGearTriggers() {
        return reverseGearTriggers;
    }

    public void setReverseGearTriggers(TriggerSubModel reverseGearTriggers) {
        this.reverseGearTriggers = reverseGearTriggers;
    }

    public TriggerSubModel getSeatbeltTriggers() {
        return seatbeltTriggers;
    }

    public void setSeatbeltTriggers(TriggerSubModel seatbeltTriggers) {
        this.seatbeltTriggers = seatbeltTriggers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These nine writes, in this order, define the Parcel layout that the constructor reads back.
     * A null category is written as a null marker and stays null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ignitionTriggers, flags);
        dest.writeParcelable(enginePickupTriggers, flags);
        dest.writeParcelable(engineIdlingTriggers, flags);
        dest.writeParcelable(smoothAcceleration, flags);
        dest.writeParcelable(marketingtriggers, flags);
        dest.writeParcelable(softBrakeTriggers, flags);
        dest.writeParcelable(hardBrakeTriggers, flags);
        dest.writeParcelable(reverseGearTriggers, flags);
        dest.writeParcelable(seatbeltTriggers, flags);
    }
}
