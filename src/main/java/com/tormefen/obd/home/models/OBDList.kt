/*
 * Gson maps each device-list entry's id and name into this pair.
 */
package com.tormefen.obd.home.models

import com.google.gson.annotations.SerializedName

data class OBDList(
    @SerializedName("obd_device_id")
    var deviceId: String,
    @SerializedName("device_name")
    var deviceName: String
)
