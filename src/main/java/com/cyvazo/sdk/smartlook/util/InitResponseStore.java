package com.cyvazo.sdk.smartlook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvazo.sdk.smartlook.analytics.capture.masking.VideoSize;
import com.cyvazo.sdk.smartlook.device.AppContextHolder;
import com.cyvazo.sdk.smartlook.model.CheckResponse;
import com.cyvazo.sdk.smartlook.model.InitResponse;
import com.cyvazo.sdk.smartlook.util.device.DeviceInfoProvider;
import com.google.gson.Gson;

/**
 * What the SDK keeps between runs: the API key, the server's last check and init answers, the
 * user's identification state and the event properties.
 */
public final class InitResponseStore {

    /** Frames a second while the server has not said otherwise */
    public static final int DEFAULT_FRAME_RATE = 2;

    public static VideoSize videoSize = new VideoSize(0, 0);

    private static SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences("smartlook", Context.MODE_PRIVATE);
    }

    public static String getApiKey() {
        return preferences().getString("apiKey", null);
    }

    public static void setApiKey(String apiKey) {
        preferences().edit().putString("apiKey", apiKey).apply();
    }

    public static String getInstallationId() {
        String id = preferences().getString("installationId", null);
        if (id == null) {
            id = IdGenerator.generateId();
            preferences().edit().putString("installationId", id).apply();
        }
        return id;
    }

    public static void storeCheckResponse(CheckResponse checkResponse) {
        preferences().edit().putString("checkResponse", new Gson().toJson(checkResponse)).apply();
    }

    public static CheckResponse getCheckResponse() {
        String json = preferences().getString("checkResponse", null);
        return json != null ? new Gson().fromJson(json, CheckResponse.class) : null;
    }

    public static void storeInitResponse(InitResponse initResponse) {
        preferences().edit().putString("initResponse", new Gson().toJson(initResponse)).apply();
    }

    public static InitResponse getInitResponse() {
        String json = preferences().getString("initResponse", null);
        return json != null ? new Gson().fromJson(json, InitResponse.class) : null;
    }

    public static String getVisitorId() {
        CheckResponse checkResponse = getCheckResponse();
        return checkResponse != null ? checkResponse.getVid() : null;
    }

    public static CheckResponse.Consent getConsent() {
        CheckResponse checkResponse = getCheckResponse();
        return checkResponse != null ? checkResponse.getConsent() : null;
    }

    public static CheckResponse.SDKOptions getSdkOptions() {
        CheckResponse checkResponse = getCheckResponse();
        return checkResponse != null ? checkResponse.getOptions() : null;
    }

    public static int getFrameRate() {
        CheckResponse.SDKOptions options = getSdkOptions();
        return options != null ? options.getMobileFramerate() : DEFAULT_FRAME_RATE;
    }

    public static boolean isSessionUrlReportingEnabled() {
        return preferences().getBoolean("sessionUrlReporting", false);
    }

    public static String getUserIdentifier() {
        return DeviceInfoProvider.getUserId();
    }

    public static boolean isUserIdentified() {
        return preferences().getBoolean("userIdentified", false);
    }

    public static void setUserIdentified(boolean identified) {
        preferences().edit().putBoolean("userIdentified", identified).apply();
    }

    public static void setUserPropertiesSent(boolean sent) {
        preferences().edit().putBoolean("userPropertiesSent", sent).apply();
    }

    public static boolean isUpdateNeeded() {
        return preferences().getBoolean("updateNeeded", false);
    }

    public static void setUpdateNeeded(boolean updateNeeded) {
        preferences().edit().putBoolean("updateNeeded", updateNeeded).apply();
    }

    public static String getUpdateIdentifier() {
        return preferences().getString("referrer", null);
    }

    public static String getUpdateProperties() {
        return preferences().getString("referrerSource", null);
    }

    public static String getUserProperties() {
        return preferences().getString("userProperties", null);
    }

    public static void saveUserProperties(String properties) {
        preferences().edit().putString("userProperties", properties).apply();
    }

    public static String getSessionProperties() {
        return preferences().getString("sessionProperties", null);
    }

    public static void saveSessionProperties(String properties) {
        preferences().edit().putString("sessionProperties", properties).apply();
    }

    public static void clear() {
        preferences().edit().remove("userProperties").remove("sessionProperties").apply();
    }

    public static VideoSize getVideoSize() {
        return videoSize;
    }

    public static void setVideoSize(VideoSize size) {
        videoSize = size;
    }
}
