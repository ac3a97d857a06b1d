/*
 * Gson-parsed login reply with status, dealer identity, error text and a password-reset flag.
 * Every field is nullable, so keys absent from the JSON stay null.
 */
package com.tormefen.obd.login.model

import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("status")
    var status: String?=null,
    @SerializedName("dealer_code")
    var dealerCode: String?=null,
    @SerializedName("dealer_name")
    var dealerName: String?=null,
    @SerializedName("dlr_ref_id")
    var dlrRefId: Int?=null,
    @SerializedName("error")
    var error: String?=null,
    @SerializedName("reset_password_required")
    var resetPasswordRequired: Boolean?=null
)
