package com.cyvazo.sdk.smartlook.analytics.video.capture

import com.cyvazo.sdk.smartlook.di.ServiceLocator

object SessionConfigProvider : Function0<VideoRecorder> {

    val sessionConfig: VideoRecorder get() = ServiceLocator.instance.resolveVideoCaptureHandler()

    override fun invoke(): VideoRecorder {
        return sessionConfig
    }
}
