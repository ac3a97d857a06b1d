/*
 * Holds three string lists, keyed driver, passenger and third_row, as Gson parses them, and passes
 * them through a Parcel in that order. The lists start empty, so when Gson builds the object
 * through the no-argument constructor, a missing key leaves an empty list rather than null.
 */
package com.tormefen.obd.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TriggerSubModel implements Parcelable {

    @SerializedName("driver")
    ArrayList<String> driverList = new ArrayList<>();

    @SerializedName("passenger")
    ArrayList<String> passengerList = new ArrayList<>();

    @SerializedName("third_row")
    ArrayList<String> thirdRowList = new ArrayList<>();

    public TriggerSubModel() {
    }

    /**
     * Replaces the empty initial lists with lists read from the Parcel, in the order driver,
     * passenger, third row that writeToParcel uses. A list written as null reads back as null.
     */
    protected TriggerSubModel(Parcel in) {
        driverList = in.createStringArrayList();
        passengerList = in.createStringArrayList();
        thirdRowList = in.createStringArrayList();
    }

    public static final Creator<TriggerSubModel> CREATOR = new Creator<TriggerSubModel>() {
        @Override
        public TriggerSubModel createFromParcel(Parcel in) {
            return new TriggerSubModel(in);
        }

        @Override
        public TriggerSubModel[] newArray(int size) {
            return new TriggerSubModel[size];
        }
    };

    public ArrayList<String> getDriverList() {
        return driverList;
    }

    public void setDriverList(ArrayList<String> driverList) {
        this.driverList = driverList;
    }

    public ArrayList<String> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(ArrayList<String> passengerList) {
        this.passengerList = passengerList;
    }

    public ArrayList<String> getThirdRowList() {
        return thirdRowList;
    }

    public void setThirdRowList(ArrayList<String> thirdRowList) {
        this.thirdRowList = thirdRowList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(driverList);
        dest.writeStringList(passengerList);
        dest.writeStringList(thirdRowList);
    }
}
