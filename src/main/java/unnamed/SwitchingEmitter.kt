/*
 * Wraps a downstream collector and, by the integer kind fixed at construction, passes each value
 * on changed, filtered or unchanged. The same branch runs for every value for the life of the
 * emitter. Most kinds cast the value to the type they expect, so a value of another type throws
 * instead of being skipped.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Maps or filters each value according to [kind] before passing it on to [delegate]. */
class SwitchingEmitter(
    val delegate: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Only false passes, and true is dropped; a null value fails the cast.
                if (!(value as Boolean)) delegate.emit(value)
            }
            1 -> {
                // The incoming value is ignored, so every emission becomes true.
                delegate.emit(true)
            }
            2 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config)
            }
            3 -> {
                val holder = value as AppConfigHolder
                // This branch and the next three use a fixed default address when the config field
                // is null.
                delegate.emit(holder.config.privacyPolicy ?: "https://app.example/privacy-policy")
            }
            4 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config.terms ?: "https://app.example/terms")
            }
            5 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config.privacyInfo ?: "https://platform.example/information/privacy")
            }
            6 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config.agreement ?: "https://platform.example/information/agreement")
            }
            7 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config.extraUrl)
            }
            8 -> {
                val holder = value as AppConfigHolder
                delegate.emit(holder.config.additionalUrl)
            }
            9 -> {
                val holder = value as AppConfigHolder
                // With tradingBase "x", the path is "x/trading"; the third flag is the inverse of
                // isEnabled.
                delegate.emit(NavigationTarget(holder.config.tradingBase + "/trading", false, !holder.settings.isEnabled))
            }
            10 -> {
                if (value is ActionMarker<*>) delegate.emit(value)
            }
            11 -> {
                val settings = value as UserSettings
                delegate.emit(settings.entries)
            }
            12 -> {
                val settings = value as UserSettings
                delegate.emit(settings.isEnabled)
            }
            13, 17 -> {
                // Never drops a value: true only for a Response, false for anything else.
                delegate.emit(value is Response)
            }
            14, 15, 16 -> {
                // These three kinds pass only true and drop false.
                if (value as Boolean) delegate.emit(value)
            }
            18 -> {
                val holder = value as ItemHolder
                delegate.emit(holder.name)
            }
            19 -> {
                val text = value as String
                // Because emit suspends here, the upstream producer waits half a second for each
                // string.
                delay(500)
                delegate.emit(text)
            }
            20 -> {
                delegate.emit(priceToFloat(value as PriceSource))
            }
            else -> {
                // Every kind outside 0 to 20, negatives included, forwards only EventMarker
                // values.
                if (value is EventMarker<*>) delegate.emit(value)
            }
        }
    }
}
