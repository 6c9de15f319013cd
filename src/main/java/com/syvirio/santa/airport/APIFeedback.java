/*
 * Declares a Retrofit call that form-posts an email, free-text details and a time string to
 * feedback.php, reporting the raw Response or failure to the callback; Feedback.toserverSubmit
 * uses it.
 */
package com.syvirio.santa.airport;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIFeedback {
    @FormUrlEncoded
    @POST("/feedback.php")
    void sendFeedback(@Field("cEmail") String cEmail,
                      @Field("details") String details,
                      @Field("time") String Timestamp,
                      Callback<Response> callback); //interface to send feedback
}
