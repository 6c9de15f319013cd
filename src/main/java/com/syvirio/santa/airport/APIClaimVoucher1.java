/*
 * Declares one Retrofit 1 call that form-encodes cName, cEmail, cMobile, timestamp and vid and
 * posts them to claimvoucher1.php; the raw Response or error arrives later through the callback.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIClaimVoucher1 {
    @FormUrlEncoded
    @POST("/claimvoucher1.php")
    void updClaimDB(@Field("cName") String cName,
                    @Field("cEmail") String cEmail,
                    @Field("cMobile") String cMobile,
                    @Field("timestamp") String Timestamp,
                    @Field("vid") String vidnumber,
                    Callback<Response> callback); //interface to claimvoucher1.php
}
