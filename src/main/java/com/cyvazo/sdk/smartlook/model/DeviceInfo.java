/*
 * Gson payload describing the app, the device and the SDK; the instance initializer fills every
 * field except platform from DeviceInfoProvider whenever an object is built.
 */
package com.cyvazo.sdk.smartlook.model;

import com.cyvazo.sdk.smartlook.util.device.DeviceInfoProvider;
import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    /**
     * Typed Object, so whatever DeviceInfoProvider returns is serialized according to its runtime
     * type.
     */
    @SerializedName("app_version_code")
    public Object appVersionCode;

    @SerializedName("app_version_name")
    public String appVersionName;

    @SerializedName("bundle_id")
    public String packageName;

    @SerializedName("device")
    public String deviceName;

    public String fingerprint;

    @SerializedName("sdk_build_flavor")
    public String sdkBuildFlavor;

    @SerializedName("sdk_build_type")
    public String sdkBuildType;

    @SerializedName("sdk_version")
    public String sdkVersion;

    /**
     * "os" holds the version name and "os_version" the version code, both as read from
     * DeviceInfoProvider.
     */
    @SerializedName("os")
    public String osVersionName;

    @SerializedName("os_version")
    public String osVersionCode;

    /**
     * A fixed value, not taken from DeviceInfoProvider.
     */
    public final String platform = "Android";
    public String timezone;

    public String userAgent;

    @SerializedName("userid")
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
