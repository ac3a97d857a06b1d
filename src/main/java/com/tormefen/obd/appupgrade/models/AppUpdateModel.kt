/*
 * Holds the details of one available app update as decoded by Gson from the JSON keys in the
 * annotations. Being Serializable lets an instance be placed in an Intent extra or a Bundle.
 */
package com.tormefen.obd.appupgrade.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppUpdateModel(
    @SerializedName("id")
    var id: String,

    @SerializedName("playstore_app_version")
    var playstoreAppVersion: String,

    @SerializedName("app_link")
    var appLink: String,

    @SerializedName("message")
    var message: String,

    @SerializedName("update_type")
    var updateType: String,

    @SerializedName("created_date_time")
    var createdDateTime: String,

    @SerializedName("is_playstore_link")
    var isPlayStoreLink: Boolean,

    @SerializedName("os_type")
    var osType: String
) : Serializable
