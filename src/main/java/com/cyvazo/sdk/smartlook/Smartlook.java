package com.cyvazo.sdk.smartlook;

import com.cyvazo.sdk.smartlook.di.ServiceLocator;

public final class Smartlook {

    public static void setupAndStartRecording(String apiKey) {
        ServiceLocator.getSmartlookApi().setupAndStartRecording(apiKey);
    }
}
