/*
 * Declares the analytics module's interfaces and the classes that implement them; all but one
 * class carry no members, so only EventsUseCaseImpl does work, turning every tracked event into a
 * log line.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase

// The analytics module's declared types: plain classes implementing what the module binds them to.

interface EventSink
interface ConsentManager
interface AnalyticsDispatcher
interface AnalyticsConfig
interface AnalyticsTracker
interface AnalyticsProvider
interface AnalyticsUserProperties
interface AttributionTracker
interface MarketingTracker
interface AnalyticsFilter
interface AnalyticsLifecycleObserver
interface AnalyticsStorage
interface AnalyticsIdentity
interface AnalyticsNetworkMonitor
interface AnalyticsReferrer
interface AnalyticsRevenueTracker
interface AnalyticsExperiments
interface AnalyticsScreenObserver

class ConsentManagerImpl : ConsentManager
/** Logs every event with its params to the app's logger, plain and typed alike; deals' events too. */
class EventsUseCaseImpl : EventsUseCase, DealsAnalyticsUseCase {
    /**
     * Logs the event's name followed by its params map under the "EventsUseCase" tag, e.g. "Screen
     * Opened {screen=main_options}" for ScreenOpened(MainOptions); nothing is filtered or sent
     * elsewhere.
     */
    override fun track(event: AnalyticsEvent) = Logger.log("${event.name} ${event.params}", "EventsUseCase")

    /**
     * Typed events take the same path as plain ones, so trackEvent and track give identical log
     * lines.
     */
    override fun trackEvent(event: AnalyticsEvent) = track(event)
}
class AnalyticsDispatcherImpl : AnalyticsDispatcher
class AnalyticsConfigImpl : AnalyticsConfig
class AnalyticsLogTracker : AnalyticsTracker
class AnalyticsEventSink : EventSink
class InstallEventSink : EventSink
class CrashEventSink : EventSink
/**
 * Implements no interface, like AnalyticsQueue and AnalyticsDebugView.
 */
class AnalyticsSession
/**
 * Implements both AnalyticsProvider and AnalyticsTracker, so it is a subtype of each; the same
 * holds for the other classes below with several interfaces.
 */
class PrimaryAnalyticsProvider : AnalyticsProvider, AnalyticsTracker
class AnalyticsUserPropertiesImpl : AnalyticsUserProperties
class SecondaryAnalyticsProvider : AnalyticsProvider, AnalyticsTracker
class AttributionProvider : AttributionTracker, AnalyticsProvider, AnalyticsTracker
class MarketingProvider : MarketingTracker, AnalyticsProvider, AnalyticsTracker
class AnalyticsSamplingFilter : AnalyticsFilter
class AnalyticsConsentFilter : AnalyticsFilter
class AnalyticsQueue
class AppAnalyticsProvider : AnalyticsProvider
class DeviceAnalyticsProvider : AnalyticsProvider
class AnalyticsLifecycleTracker : AnalyticsLifecycleObserver, AnalyticsTracker
class AnalyticsStorageImpl : AnalyticsStorage
class AnalyticsIdentityImpl : AnalyticsIdentity
class AnalyticsNetworkMonitorImpl : AnalyticsNetworkMonitor
class AnalyticsReferrerImpl : AnalyticsReferrer
class AnalyticsDebugView
class AnalyticsRevenueSink : AnalyticsRevenueTracker, EventSink
class AnalyticsExperimentsImpl : AnalyticsExperiments
class AnalyticsScreenTracker : AnalyticsScreenObserver, AnalyticsLifecycleObserver
