package com.cyvazo.sdk.smartlook.analytics.tracking.render;

public abstract class Callback {

    /**
     * Renderer data was changed
     */
    public abstract void onChanged();
}
