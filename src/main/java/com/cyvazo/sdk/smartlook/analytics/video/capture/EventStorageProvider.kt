/*
 * Exposes the event manager as a no-argument function, so a caller can hold the provider and fetch
 * the manager when needed.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture

import com.cyvazo.sdk.smartlook.analytics.events.EventManager
import com.cyvazo.sdk.smartlook.di.ServiceLocator

object EventStorageProvider : Function0<EventManager> {

    /**
     * Resolved through the service locator on every read and never cached.
     */
    val eventStorage: EventManager get() = ServiceLocator.instance.resolveTracker()

    override fun invoke(): EventManager {
        return eventStorage
    }
}
