/*
 * Declares the feedback upload endpoint as a Retrofit interface, and Retrofit generates its
 * implementation at run time. The returned Call sends nothing until execute or enqueue is called.
 */
package com.tormefen.obd.utils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitAPIs {


    /**
     * Sends a multipart form to "app_feedback/" relative to the base URL.
     */
    @Multipart
    @POST("app_feedback/")
    Call<ResponseBody> uploadImage( @Part MultipartBody.Part filePart,
                                        @Part("dealer_code")RequestBody dealerCode,
                                        @Part("device") RequestBody device,
                                        @Part("device_id") RequestBody deviceId,
                                        @Part("spear_id") RequestBody spearId,
                                        @Part("feedback") RequestBody feedbackText);
}
