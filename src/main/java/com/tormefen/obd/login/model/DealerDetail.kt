/*
 * One dealer's code and name parsed by Gson, observable for data binding and Serializable.
 */
package com.tormefen.obd.login.model

import androidx.databinding.BaseObservable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DealerDetail(
    @SerializedName("dealer_code")
    var dealerCode: String,
    @SerializedName("dealer_name")
    var dealerName: String
):BaseObservable(), Serializable
