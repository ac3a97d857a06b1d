/*
 * Gson target that pairs the "language_details" list with the "variant_details" object, which
 * holds the variants grouped by fuel.
 */
package com.tormefen.obd.seatselect.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CarDetailMainModel(
    @SerializedName("language_details") var languages: ArrayList<LanguageModel>,
    @SerializedName("variant_details") var variantDetails: CarDetailModel
)
