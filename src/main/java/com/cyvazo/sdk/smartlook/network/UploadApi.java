package com.cyvazo.sdk.smartlook.network;

import com.cyvazo.sdk.smartlook.analytics.event.Event;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;

import java.util.ArrayList;

import t.f0;
import t.x;

import w.b;
import w.b0.a;
import w.b0.k;
import w.b0.n;
import w.b0.p_2;
import w.b0.s_2;
import w.b0.w_2;

public interface UploadApi {

    @n
    @k
    b<Void> uploadRecording(@p_2 x.b file, @p_2("event_data") f0 eventDataPart, @p_2("record_data") f0 recordDataPart, @w_2 final String baseUrl, @s_2("group") String groupKey, @s_2("rid") String recordId, @s_2("vid") String sessionName, @s_2("serverHost") String sessionUrl, @s_2("duration") long videoDuration);

    @n
    b<GeneralResponse> uploadEvents(@a ArrayList<Event> eventsBatch, @w_2 final String baseUrl, @s_2("rid") String recordId, @s_2("sid") String sessionName, @s_2("vid") String videoName, @s_2("key") String key, @s_2("group") String groupKey);
}
