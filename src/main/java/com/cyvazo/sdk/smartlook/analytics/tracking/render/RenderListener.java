/*
 * Reports a recording render's outcome, passing the same session key, cached-session flag and
 * recording id to either method.
 */
package com.cyvazo.sdk.smartlook.analytics.tracking.render;

import androidx.annotation.NonNull;

public interface RenderListener {

    void onRenderSucceeded(@NonNull String sessionKey, boolean isCachedSession, int recordingId);
    void onRenderFailed(@NonNull String sessionKey, boolean isCachedSession, int recordingId);

}
