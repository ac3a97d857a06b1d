/*
 * Declares the Retrofit endpoints the app calls: dealer login and dealer list, per-dealer car
 * data, app update details, password reset, per-car details and assets, OBD device listing and
 * renaming, and test drive log upload. Each method returns an unexecuted Call, so the caller
 * decides whether to enqueue or execute it, and the body is parsed into the given model type.
 * Paths begin with a slash, so Retrofit resolves them against the host of the base URL rather than
 * its path.
 */
package com.tormefen.obd.networking

import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.downloadscreen.models.AssetModel
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.models.OBDList
import com.tormefen.obd.log.models.LogResponseModel
import com.tormefen.obd.login.model.DealerMainModel
import com.tormefen.obd.login.model.LoginModel
import com.tormefen.obd.renameOBD.OBDSuccessResponse
import com.tormefen.obd.seatselect.model.CarDetailMainModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface WebService {
    @GET("/kia_testdrive_api/V1/dealer_login/")
    fun getLoginModelCall(
            @Query("dealer_code") dealerCode: String,
            @Query("dealer_name") dealerName: String,
            @Query("sc_name") scName: String,
            @Query("sc_mobile") scMobileNo: String
    ): Call<LoginModel?>

    @GET("/cache_request/kia_testdrive_api/V1/get_dealers/")
    fun getDealerDetails(): Call<DealerMainModel?>

    /**
     * Retrofit keeps the fixed is_test_enabled query written in the path and appends dealer_code,
     * sc_name and sc_contact after it.
     */
    @GET("/cache_request/kia_testdrive_api/V1/get_car_data/?is_test_enabled=false")
    fun getHomeCarDetailsString(
            @Query("dealer_code") dealerCode: String,
            @Query("sc_name") scName: String,
            @Query("sc_contact") scContact: String
    ): Call<List<HomeCarModel>>

    @GET("/cache_request/kia_testdrive_api/V1/get_app_update_details/")
    fun getAppUpdateDetails(
            @Query("version") versionNumber: String,
            @Query("os_type") osType: String
    ): Call<List<AppUpdateModel>>

    /**
     * No path is given here; the caller's url replaces it, and the two reset values are appended
     * to it as query parameters.
     */
    @GET
    fun getResetModelCall(
            @Url url: String,
            @Query("dlr_ref_id") dlrRefId: String,
            @Query("new_password") newPass: String
    ): Call<LoginModel>

    @GET("/cache_request/kia_testdrive_api/V3/get_testdrive_car_details/?is_test_enabled=false")
    fun getCarDetails(
            @Query("car_id") carId: String
    ): Call<CarDetailMainModel>

    @GET("/cache_request/kia_testdrive_api/V1/get_testdrive_car_assets/?")
    fun getAsset(
            @Query("car_id") carId: String
    ): Call<List<AssetModel>>

    @GET("/kia_testdrive_api/V1/get_device_name_list/?")
    fun getDevices(
            @Query("dealer_code") id: String
    ): Call<List<OBDList>>

    @GET("/kia_testdrive_api/V1/set_device_name/?")
    fun saveDevice(
            @Query("dealer_code") dealerId: String,
            @Query("dealer_name") name: String,
            @Query("obd_device_id") obdId: String,
            @Query("device_name") deviceName: String
    ): Call<OBDSuccessResponse>

    /**
     * Sent as a form-encoded POST body with a single log_data field rather than as a query string.
     */
    @FormUrlEncoded
    @POST("/kia_testdrive_api/V1/test_drive_log/")
    fun postLogData(@Field("log_data") logData: String
    ): Call<LogResponseModel>
}
