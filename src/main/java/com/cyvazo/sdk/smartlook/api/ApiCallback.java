package com.cyvazo.sdk.smartlook.api;

import com.cyvazo.sdk.smartlook.model.BaseResult;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiCallback<T extends BaseResult> implements Callback<T> {

    public static final Companion Companion = new Companion(null);

    public final ApiCallbackListener<T> listener;

    public ApiCallback(ApiCallbackListener<T> listener) {
        if (listener == null) {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (t != null) {
            this.listener.onError();
        } else {
            Intrinsics.checkNotNullParameter(null, "t");
            throw null;
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        } else {
            T body = response.body();
            // Only an HTTP 200 with a body flagged as ok counts as success
            if (HttpURLConnection.HTTP_OK != response.raw().code() || body == null || !body.getOk()) {
                this.listener.onError();
            } else {
                this.listener.onSuccess(body);
            }
        }
    }

    public interface ApiCallbackListener<T> {
        void onError();

        void onSuccess(T responseBody);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
