/*
 * Gson wrapper whose JSON "objects" array holds the list of dealers.
 */
package com.tormefen.obd.login.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DealerMainModel(
    @SerializedName("objects")
    var dealerDetails: ArrayList<DealerDetail>):Serializable
