/*
 * Form-posts a new user's name, email, phone, device ID and registration time to register.php
 * under u-prefixed keys; registration.writeUserSP calls it after saving the same values locally.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIregistration {
    @FormUrlEncoded
    @POST("/register.php")
    void registeruser(@Field("uName") String sName,
                      @Field("uEmail") String sEmail,
                      @Field("uPhone") String sPhone,
                      @Field("uIMEI") String sImei,
                      @Field("uDate") String sTimestamp,
                      Callback<Response> callback); //interface to register.php
}
