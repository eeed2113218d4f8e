package com.cyvazo.sdk.smartlook.analytics.capture.masking

data class VideoSize(val width: Int, val height: Int)
