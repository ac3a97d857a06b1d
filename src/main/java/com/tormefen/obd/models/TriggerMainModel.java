/*
 * Holds the TriggerModel read from the JSON key "details"; the getter returns it unchanged, and it
 * is null until set or parsed.
 */
package com.tormefen.obd.models;

import com.google.gson.annotations.SerializedName;

public class TriggerMainModel {
    @SerializedName("details")
    TriggerModel details;

    public void setDetails(TriggerModel details) {
        this.details = details;
    }

    public TriggerModel getDetails() {

        return details;
    }
}
