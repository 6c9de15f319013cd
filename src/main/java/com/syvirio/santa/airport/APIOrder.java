/*
 * Form-posts a booking of ten string fields, among them airport, pickup, date, time, passenger
 * count and total cost, to paxorderandmail.php; the outcome reaches the callback.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIOrder {
    @FormUrlEncoded
    @POST("/paxorderandmail.php")
    void ordernow(@Field("cName") String cName,
                  @Field("cEmail") String cEmail,
                  @Field("cPhone") String cPhone,
                  @Field("airport") String airport,
                  @Field("pickup") String pup,
                  @Field("date") String date,
                  @Field("time") String time,
                  @Field("noofpax") String noofpax,
                  @Field("totalcost") String totalcost,
                  @Field("timestamp") String Timestamp,
                  Callback<Response> callback); //interface to paxorderandmail.php
}
