package com.cyvazo.sdk.smartlook.upload

import com.cyvazo.sdk.smartlook.analytics.event.Event
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** What the uploads send */
class UploadHandler {

    data class RecordingDataBundle(
        val videoPart: MultipartBody.Part,
        val dataPart: RequestBody,
        val recordPart: RequestBody,
        val url: String,
        val group: String,
        val rid: String,
        val vid: String,
        val serverHost: String,
        val duration: Long
    )

    data class EventsBatchBundle(
        val events: ArrayList<Event>,
        val url: String,
        val rid: String,
        val sid: String,
        val vid: String,
        val apiKey: String,
        val group: String
    )
}
