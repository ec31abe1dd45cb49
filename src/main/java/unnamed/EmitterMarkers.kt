package unnamed

// The values SwitchingEmitter and SelectorFunction tell apart by type.

/** A user action passed through a flow. */
interface ActionMarker<out T>

/** An event passed through a flow. */
interface EventMarker<out T>

/** A backend answer, as opposed to a failure. */
interface Response

data class PriceSource(val price: Double)

fun priceToFloat(source: PriceSource): Float = source.price.toFloat()

/** The outcome of a check; null while none was made. */
interface CheckResult

interface SelectionItem

/** A link the app was opened with. */
data class IntentUri(val uri: String)

/** A user action on the screen. */
interface ActionEvent

interface ValueHolder {
    val value: Any?
}
