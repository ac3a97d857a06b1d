/*
 * Pairs a file name with the car id it belongs to.
 */
package com.tormefen.obd.home.models

data class DownloadDetail(var fileName: String, var carId: Int)
