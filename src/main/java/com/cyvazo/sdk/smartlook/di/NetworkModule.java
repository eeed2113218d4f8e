package com.cyvazo.sdk.smartlook.di;

import c.i.c.r.e;

import com.cyvazo.sdk.smartlook.api.ApiSettings;
import com.cyvazo.sdk.smartlook.network.RecordingApi;
import com.cyvazo.sdk.smartlook.network.UploadApi;
import com.cyvazo.sdk.smartlook.upload.RestHandler;

import r.c_2;
import r.l.c.k;
import r.l.c.m;
import r.n.f;

import t.y;

import w.x;

public final class NetworkModule {

    public static final f[] delegatedProperties;

    // Metadata of the lazily delegated properties
    static {
        f[] properties = new f[6];
        k gson = new k(m.a(NetworkModule.class), "gson", "getGson()Lcom/google/gson/Gson;");
        m.a.a(gson);
        properties[0] = gson;
        k retrofitClient = new k(m.a(NetworkModule.class), "retrofitClient", "getRetrofitClient()Lretrofit2/Retrofit;");
        m.a.a(retrofitClient);
        properties[1] = retrofitClient;
        k okHttpClient = new k(m.a(NetworkModule.class), "okHttpClient", "getOkHttpClient()Lokhttp3/OkHttpClient;");
        m.a.a(okHttpClient);
        properties[2] = okHttpClient;
        k recorderService = new k(m.a(NetworkModule.class), "recorderService",
                "getRecorderService()Lcom/cyvazo/sdk/smartlook/api/service/RecorderService;");
        m.a.a(recorderService);
        properties[3] = recorderService;
        k uploadService = new k(m.a(NetworkModule.class), "uploadService",
                "getUploadService()Lcom/cyvazo/sdk/smartlook/api/service/UploadService;");
        m.a.a(uploadService);
        properties[4] = uploadService;
        k restHandler = new k(m.a(NetworkModule.class), "restHandler",
                "getRestHandler()Lcom/cyvazo/sdk/smartlook/api/handlers/RestHandler;");
        m.a.a(restHandler);
        properties[5] = restHandler;
        delegatedProperties = properties;
    }

    public static final NetworkModule instance = new NetworkModule();

    public static ApiSettings apiSettings = new ApiSettings(2);

    public static final c_2 gsonHolder = e.a(GsonFactory.INSTANCE);
    public static final c_2 retrofitClientHolder = e.a(RetrofitClientFactory.INSTANCE);
    public static final c_2 okHttpClientHolder = e.a(OkHttpClientFactory.INSTANCE);
    public static final c_2 recorderServiceHolder = e.a(RecorderServiceFactory.INSTANCE);
    public static final c_2 uploadServiceHolder = e.a(UploadServiceFactory.INSTANCE);
    public static final c_2 restHandlerHolder = e.a(RestHandlerFactory.INSTANCE);

    public final c.i.e.k getGson() {
        return (c.i.e.k) ((r.e) gsonHolder).a();
    }

    public final x getRetrofitClient() {
        return (x) ((r.e) retrofitClientHolder).a();
    }

    public final y getOkHttpClient() {
        return (y) ((r.e) okHttpClientHolder).a();
    }

    public final RecordingApi getRecorderService() {
        return (RecordingApi) ((r.e) recorderServiceHolder).a();
    }

    public final UploadApi getUploadService() {
        return (UploadApi) ((r.e) uploadServiceHolder).a();
    }

    public final RestHandler getRestHandler() {
        return (RestHandler) ((r.e) restHandlerHolder).a();
    }
}
