/*
 * Holds the backend base URLs and endpoint paths. The two base URLs are read once from system
 * properties, with a fallback host when a property is unset; every other entry is a fixed path
 * string.
 */
package com.tormefen.obd.utils

class APIConstants {
    companion object {

        // Live Base URL; the system property "obd.base_url" points the app at another backend
        @JvmField
        val BASE_URL: String = System.getProperty("obd.base_url", "http://backend.example")

        // Image Base URL; overridden by the system property "obd.image_base_url"
        @JvmField
        val IMAGE_BASE_URL: String = System.getProperty("obd.image_base_url", "http://backend.example")

        //Webservices
        const val SYNC_API = "http://backend.example/test_drive_log/"
        /**
         * Unlike SYNC_API, these paths start with a slash and carry no host, so a base such as
         * BASE_URL must go in front.
         */
        const val LOG_API = "/kia_testdrive_api/V1/test_drive_log/"
        const val LOGIN_API = "/kia_testdrive_api/V1/dealer_login/"
        const val RESET_API = "/kia_testdrive_api/V1/reset_new_password/"
        /**
         * A trailing "?" means query parameters go right after it, with no separator.
         */
        const val GET_DEVICE_API = "/kia_testdrive_api/V1/get_device_name_list/?"
        const val SAVE_DEVICE_API = "/kia_testdrive_api/V1/set_device_name/?"

        /**
         * This path already has a query string, so any further parameters need "&".
         */
        const val HOME_CAR_API = "/cache_request/kia_testdrive_api/V1/get_car_data/?is_test_enabled=false"
        const val CAR_DETAILS_API = "/cache_request/kia_testdrive_api/V3/get_testdrive_car_details/?is_test_enabled=false"
        const val GET_DEALERS = "/cache_request/kia_testdrive_api/V1/get_dealers/"
        const val CAR_ASSET_URL = "/cache_request/kia_testdrive_api/V1/get_testdrive_car_assets/?"
        const val GET_APP_UPDATE_DETAILS =
                "/cache_request/kia_testdrive_api/V1/get_app_update_details/"

    }
}
