package com.cyvazo.sdk.smartlook.analytics.video.capture

import com.cyvazo.sdk.smartlook.di.ServiceLocator

object VideoCaptureHandlerProvider : Function0<VideoRecorder> {

    val videoCaptureHandler: VideoRecorder get() = ServiceLocator.instance.resolveVideoCaptureHandler()

    override fun invoke(): VideoRecorder {
        return videoCaptureHandler
    }
}
