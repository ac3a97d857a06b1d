/*
 * Describes a car read from JSON, with one FuelTypes each for petrol and diesel, plus mutable
 * fields outside the constructor that track its asset download and unzip. Equality and hashing use
 * only constructor fields, so two models with different download state still compare equal.
 */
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
     * Because they are declared in the class body, these fields are left out of the generated
     * toString and copy, and the overrides below ignore them too.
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
     * Every constructor field counts, the languages by their contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any subclass instance.
        if (javaClass != other?.javaClass) return false
        other as HomeCarModel
        if (carName != other.carName) return false
        if (carImage != other.carImage) return false
        if (welcomeMsg != other.welcomeMsg) return false
        if (isActive != other.isActive) return false
        if (petrol != other.petrol) return false
        if (diesel != other.diesel) return false
        if (seatSelectionBgImage != other.seatSelectionBgImage) return false
        if (serverLatestContentVersion != other.serverLatestContentVersion) return false
        if (assetUrl != other.assetUrl) return false
        if (feedbackMsg != other.feedbackMsg) return false
        if (carId != other.carId) return false
        // Arrays compare by reference with !=, so the languages need contentEquals.
        if (!languages.contentEquals(other.languages)) return false
        return true
    }

    /**
     * Hashes the car id and the languages contents, which equal models share.
     */
    override fun hashCode(): Int {
        // Uses only fields that equals checks, so equal models hash alike; carId 2 with languages
        // hashing to 5 gives 31 * 2 + 5 = 67.
        return 31 * carId + languages.contentHashCode()
    }
}
