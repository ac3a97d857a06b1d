/*
 * Serializable bag of seat, fuel type, varientType, variant name and language strings, each null
 * until set.
 */
package com.tormefen.obd.seatselect.model

import java.io.Serializable

data class SeatSelection(
    var seat: String? = null,
    var fuelType: String? = null,
    var varientType: String? = null,
    var variantName: String? = null,
    var language: String? = null
): Serializable
