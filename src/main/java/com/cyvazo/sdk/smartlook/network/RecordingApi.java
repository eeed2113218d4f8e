package com.cyvazo.sdk.smartlook.network;

import com.cyvazo.sdk.smartlook.model.CheckRequest;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.GeneralResponse;
import com.cyvazo.sdk.smartlook.model.IdentifyRequest;
import com.cyvazo.sdk.smartlook.model.InitRequest;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.model.UpdateRequest;

import w.b;
import w.b0.a;
import w.b0.n;
import w.b0.s_2;

public interface RecordingApi {

    @n("rec/check/mobile/")
    b<CheckResponse> checkRecording(@a CheckRequest checkRequest);

    @n("rec/init/mobile")
    b<InitResponse> initRecording(@a InitRequest initRequest, @s_2("lookup") String baseUrl, @s_2("sid") String sessionName);

    @n("rec/identify/")
    b<GeneralResponse> identify(@a IdentifyRequest identifyRequest);

    @n("rec/update/")
    b<GeneralResponse> updateRecording(@a UpdateRequest updateRequest);
}
