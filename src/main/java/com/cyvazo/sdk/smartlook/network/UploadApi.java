/*
 * Retrofit interface for sending recordings and event batches to a URL passed with each call
 * through @Url, rather than to a fixed path.
 */
package com.cyvazo.sdk.smartlook.network;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UploadApi {

    /**
     * The file, event data and record data travel as parts of one multipart body, while the
     * identifiers and duration go as query parameters. Call<Void> means no response body is
     * converted.
     */
    @POST
    @Multipart
    Call<Void> uploadRecording(@Part MultipartBody.Part file, @Part("event_data") RequestBody eventDataPart, @Part("record_data") RequestBody recordDataPart, @Url final String baseUrl, @Query("group") String groupKey, @Query("rid") String recordId, @Query("vid") String sessionName, @Query("serverHost") String sessionUrl, @Query("duration") long videoDuration);

    /**
     * The event list is serialized as the request body by the configured converter.
     */
    @POST
    Call<GeneralResponse> uploadEvents(@Body ArrayList<Event> eventsBatch, @Url final String baseUrl, @Query("rid") String recordId, @Query("sid") String sessionName, @Query("vid") String videoName, @Query("key") String key, @Query("group") String groupKey);
}
