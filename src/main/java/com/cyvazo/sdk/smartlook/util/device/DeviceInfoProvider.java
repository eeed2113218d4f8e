package com.cyvazo.sdk.smartlook.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.cyvazo.sdk.smartlook.device.AppContextHolder;
import com.cyvazo.sdk.smartlook.util.InitResponseStore;
import com.cyvazo.sdk.smartlook.util.metadata.MetadataUtil;

import java.util.TimeZone;

public final class DeviceInfoProvider {

    public static String getSdkVersion() {
        return MetadataUtil.sdkVersion();
    }

    public static String getSdkBuildType() {
        return "release";
    }

    public static String getSdkBuildFlavor() {
        return "native";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent() {
        return MetadataUtil.userAgent();
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    /** The device's Android id, else an id made once for this installation */
    public static String getUserId() {
        String androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : InitResponseStore.getInstallationId();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    public static Object getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionCode : null;
    }

    public static String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionName : null;
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
