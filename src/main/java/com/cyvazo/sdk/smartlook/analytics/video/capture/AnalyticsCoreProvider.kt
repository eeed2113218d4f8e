/*
 * Exposes the session manager as a no-argument function, so a caller can hold the provider and
 * fetch the manager when needed.
 */
package com.cyvazo.sdk.smartlook.analytics.video.capture

import com.cyvazo.sdk.smartlook.analytics.SessionManager
import com.cyvazo.sdk.smartlook.di.ServiceLocator

object AnalyticsCoreProvider : Function0<SessionManager> {

    /**
     * Resolved through the service locator on every read and never cached.
     */
    val analyticsCore: SessionManager get() = ServiceLocator.instance.resolveSessionHandler()

    override fun invoke(): SessionManager {
        return analyticsCore
    }
}
