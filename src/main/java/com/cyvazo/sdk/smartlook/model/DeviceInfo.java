package com.cyvazo.sdk.smartlook.model;

import c.i.e.a0.c_2;

import com.cyvazo.sdk.smartlook.util.device.DeviceInfoProvider;

public final class DeviceInfo {

    @c_2("app_version_code")
    public Object appVersionCode;

    @c_2("app_version_name")
    public String appVersionName;

    @c_2("bundle_id")
    public String packageName;

    @c_2("device")
    public String deviceName;

    public String fingerprint;

    @c_2("sdk_build_flavor")
    public String sdkBuildFlavor;

    @c_2("sdk_build_type")
    public String sdkBuildType;

    @c_2("sdk_version")
    public String sdkVersion;

    @c_2("os")
    public String osVersionName;

    @c_2("os_version")
    public String osVersionCode;

    public final String platform = "Android";
    public String timezone;

    public String userAgent;

    @c_2("userid")
    public String userId;

    {
        sdkVersion = DeviceInfoProvider.getSdkVersion();
        sdkBuildType = DeviceInfoProvider.getSdkBuildType();
        sdkBuildFlavor = DeviceInfoProvider.getSdkBuildFlavor();
        deviceName = DeviceInfoProvider.getDeviceName();

        osVersionCode = DeviceInfoProvider.getOsVersionCode();
        osVersionName = DeviceInfoProvider.getOsVersionName();

        userAgent = DeviceInfoProvider.getUserAgent();

        fingerprint = DeviceInfoProvider.getFingerprint();
        userId = DeviceInfoProvider.getUserId();
        timezone = DeviceInfoProvider.getTimezone();
        packageName = DeviceInfoProvider.getPackageName();
        appVersionCode = DeviceInfoProvider.getAppVersionCode();
        appVersionName = DeviceInfoProvider.getAppVersionName();
    }
}
