/*
 * Variant lists grouped by fuel type, which Gson reads from the "Petrol" and "Diesel" JSON keys;
 * the class is declared Serializable.
 */
package com.tormefen.obd.seatselect.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class CarDetailModel(
    @SerializedName("Petrol") var petrolVariants: ArrayList<VariantModel>,
    @SerializedName("Diesel") var dieselVariants: ArrayList<VariantModel>
): Serializable
