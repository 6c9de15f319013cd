/*
 * Form-posts a booking to paxorder2.php with the same fields as APIOrder except totalcost, so this
 * request carries no cost to the server; the result arrives asynchronously through the callback.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIOrder2 {
    @FormUrlEncoded
    @POST("/paxorder2.php")
    void ordernow2(@Field("cName") String cName,
                   @Field("cEmail") String cEmail,
                   @Field("cPhone") String cPhone,
                   @Field("airport") String airport2,
                   @Field("pickup") String pup2,
                   @Field("date") String date2,
                   @Field("time") String time2,
                   @Field("noofpax") String noofpax2,
                   @Field("timestamp") String Timestamp2,
                   Callback<Response> callback); //interface to paxorder2.php
}
