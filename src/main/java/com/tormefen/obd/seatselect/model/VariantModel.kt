/*
 * Gson-mapped, serializable record describing one car variant: its name, its id and a JSON string,
 * each of which may be null.
 */
package com.tormefen.obd.seatselect.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VariantModel(
        @SerializedName("variant_name")
        var variantName: String? = null,
        @SerializedName("variant_json")
        var variantJson: String? = null,
        @SerializedName("variant_id")
        var variantId: String? = null
) : Serializable
