/*
 * Carries one fuel type's options for a car, read from JSON through the serialized names: gearbox
 * and third-row availability, their messages, per-gearbox JSON strings and the variant list.
 */
package com.tormefen.obd.home.models

import com.google.gson.annotations.SerializedName
import com.tormefen.obd.seatselect.model.VariantModel

import java.io.Serializable
import java.util.ArrayList

/**
 * Generated equals compares all eleven fields, the variant list element by element.
 */
data class FuelTypes(
    @SerializedName("manual") var manual: Boolean,
    @SerializedName("automatic") var automatic: Boolean,
    @SerializedName("third_row") var thirdRow: Boolean,
    @SerializedName("manual_msg") var manualMsg: String,
    @SerializedName("automatic_msg") var automaticMsg: String,
    @SerializedName("diesel_msg") val dieselMsg: String,
    @SerializedName("petrol_msg") var petrolMsg: String,
    @SerializedName("third_row_msg") var thirdRowMsg: String,
    @SerializedName("manual_json") var manualJson: String,
    @SerializedName("automatic_json") var automaticJson: String,
    @SerializedName("variant_details") var variantModels: ArrayList<VariantModel>
) : Serializable
