package com.cyvazo.sdk.smartlook.analytics.model

data class FocusEvent(
    val id: String,
    val activityName: String,
    val viewName: String,
    val selectorName: String,
    val viewFrame: ViewFrame,
    var duration: Long,
    var time: Long
)
