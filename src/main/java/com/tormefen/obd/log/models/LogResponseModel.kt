/*
 * Gson-mapped server reply to a log upload, holding its status and error fields.
 */
package com.tormefen.obd.log.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LogResponseModel(
    @SerializedName("status")
    var status: String,
    @SerializedName("error")
    var error: String
) : Serializable
