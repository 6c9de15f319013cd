/*
 * Posts a voucher claim as a form to claimvoucher2.php and reports the raw Response or failure to
 * the callback.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIClaimVoucher2 {
    @FormUrlEncoded
    @POST("/claimvoucher2.php")
    void updClaimDB(@Field("cName") String cName,
                    @Field("cEmail") String cEmail,
                    @Field("cMobile") String cMobile,
                    @Field("timestamp") String Timestamp,
                    @Field("vid") String vidnumber,
                    Callback<Response> callback); //interface to claimvoucher2.php
}
