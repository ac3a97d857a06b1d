package com.tormefen.obd.home.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HomeCarModel(
    @SerializedName("car_name") var carName: String,
    @SerializedName("car_image") var carImage: String,
    @SerializedName("welcome_msg") var welcomeMsg: String,
    @SerializedName("is_active") var isActive: Boolean,
    @SerializedName("Petrol") var petrol: FuelTypes,
    @SerializedName("Diesel") var diesel: FuelTypes,
    @SerializedName("seat_selection_bg_image") var seatSelectionBgImage: String,
    @SerializedName("asset_version") var serverLatestContentVersion: Int,
    @SerializedName("asset_url") var assetUrl: String,
    @SerializedName("feedback_msg") var feedbackMsg: String,
    @SerializedName("car_id") var carId: Int,
    @SerializedName("language") var languages: Array<String>
) : Serializable {
    /**
     * Body fields sit outside the data-class constructor, so copy() resets them to these defaults
     * and toString omits them.
     */
    var awsId: Int = 0

    var id: Int = 0
    var downloadedContentVersion: Int = -1
    var isRestoring: Boolean = false
    var isUnZipped: Boolean = false
    var isZipFile: Boolean = false
    var downloadPath: String = ""
    var unZipPath: String = ""
    var status: String = "about_to_download"
    var percentage: Int = 0
    var unZippedFolderName: String = ""
    var order: Int = 0

    /**
     * Only the languages contents count; models with equal languages are equal whatever their
     * other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HomeCarModel
        if (!languages.contentEquals(other.languages)) return false
        return true
    }

    /**
     * Hashes the same contents equals compares, so sets and map keys stay consistent.
     */
    override fun hashCode(): Int {
        return languages.contentHashCode()
    }
}
