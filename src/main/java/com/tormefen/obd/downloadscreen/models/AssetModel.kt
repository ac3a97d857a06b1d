/*
 * Holds one car's asset entry, which Gson maps from the car_name, asset_file and car_id keys.
 */
package com.tormefen.obd.downloadscreen.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AssetModel(
    @SerializedName("car_name")
    var carName: String,
    @SerializedName("asset_file")
    var assetFile: String,
    @SerializedName("car_id")
    var carId: String
) : Serializable {

}
