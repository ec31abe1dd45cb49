package com.multiplatform.core.analytics.api

import unnamed.AnalyticsEvent

/**
 * The app's analytics entry point. The analytics module binds EventsUseCaseImpl to it; the view
 * models call track for the plain events and trackEvent for the typed screen and value events.
 */
interface EventsUseCase {
    fun track(event: AnalyticsEvent)

    fun trackEvent(event: AnalyticsEvent)
}
