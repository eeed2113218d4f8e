/*
 * Retrofit turns each method here into a POST to a path resolved against the client's base URL.
 * The annotated body is serialized by the configured converter, and each call returns a Call that
 * sends nothing until executed or enqueued.
 */
package com.cyvazo.sdk.smartlook.network;

import com.cyvazo.sdk.smartlook.model.CheckRequest;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;
import com.cyvazo.sdk.smartlook.model.IdentifyRequest;
import com.cyvazo.sdk.smartlook.model.InitRequest;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.model.UpdateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecordingApi {

    @POST("rec/check/mobile/")
    Call<CheckResponse> checkRecording(@Body CheckRequest checkRequest);

    @POST("rec/init/mobile")
    Call<InitResponse> initRecording(@Body InitRequest initRequest, @Query("lookup") String baseUrl, @Query("sid") String sessionName);

    @POST("rec/identify/")
    Call<GeneralResponse> identify(@Body IdentifyRequest identifyRequest);

    @POST("rec/update/")
    Call<GeneralResponse> updateRecording(@Body UpdateRequest updateRequest);
}
