package com.cyvazo.sdk.smartlook.analytics.capture.render;

/**
 * The renderers of recordings by format, as the media type of the file they write. Format 1: the
 * frames of a record packed into one file by RenderTask.
 */
public final class RendererProvider {

    public static String get(int format) {
        return format == 1 ? "application/zip" : null;
    }
}
