/*
 * Wraps a mutable list of events into one request body.
 */
package com.cyvazo.sdk.smartlook.model

import com.cyvazo.sdk.smartlook.analytics.event.Event

data class EventsRequest(
    var events: ArrayList<Event>
)
