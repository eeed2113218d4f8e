// Stands in for Adjust's AdjustInstance.
package com.adjust.sdk;

public class AdjustInstance {
    public ActivityHandler activityHandler;

    public void onCreate(AdjustConfig config) {
        activityHandler = new ActivityHandler(config);
    }

    public boolean checkActivityHandler() {
        return activityHandler != null;
    }
}
