/*
 * Turns a Retrofit callback into a listener with two outcomes. A transport failure goes to
 * onError. So does any response that is not a usable, ok-flagged result. Only a valid body reaches
 * onSuccess. Callers wrap their listener in this class and hand it to Call.enqueue.
 */
package com.cyvazo.sdk.smartlook.api;

import com.cyvazo.sdk.smartlook.model.BaseResult;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiCallback<T extends BaseResult> implements Callback<T> {

    public static final Companion Companion = new Companion(null);

    public final ApiCallbackListener<T> listener;

    public ApiCallback(ApiCallbackListener<T> listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (call == null) {
            throw new NullPointerException("call");
        } else if (t != null) {
            this.listener.onError();
        } else {
            throw new NullPointerException("t");
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (call == null) {
            throw new NullPointerException("call");
        } else if (response == null) {
            throw new NullPointerException("response");
        } else {
            // Retrofit gives a null body for non-2xx responses, so the null check below also
            // covers those status codes.
            T body = response.body();
            // Only an HTTP 200 with a body flagged as ok counts as success
            if (HttpURLConnection.HTTP_OK != response.raw().code() || body == null || !body.getOk()) {
                this.listener.onError();
            } else {
                this.listener.onSuccess(body);
            }
        }
    }

    /**
     * onSuccess is only ever given a non-null body whose ok flag is true. Every other outcome
     * arrives as a bare onError.
     */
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
