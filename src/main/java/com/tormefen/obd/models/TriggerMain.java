/*
 * Wraps the list of TriggerDetail entries that Gson reads from the feature_data key. The getter
 * returns the list as held, and it stays null when the key is absent.
 */
package com.tormefen.obd.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TriggerMain {
    @SerializedName("feature_data")
    private ArrayList<TriggerDetail> triggerDetails;

    public ArrayList<TriggerDetail> getTriggerDetails() {
        return triggerDetails;
    }

    public void setTriggerDetails(ArrayList<TriggerDetail> triggerDetails) {
        this.triggerDetails = triggerDetails;
    }
}
