package unnamed

/** An event sent to analytics: its name and its params in sending order. */
interface AnalyticsEvent {
    val name: String
    val params: Map<String, Any?>

    companion object {
        val switchedFromReal: AnalyticsEvent = object : BaseAnalyticsEvent("Switched From Real Account") {}
    }
}

abstract class BaseAnalyticsEvent(
    override val name: String,
    override val params: Map<String, Any?> = emptyMap(),
) : AnalyticsEvent

object EventNames {
    const val trading = "Trading"
}

/** Analytics params are sent as text; an absent value as an empty one. */
fun Any?.value(): String = this?.toString() ?: ""

enum class AccountType(val value: String) { RealAccount("real"), DemoAccount("demo") }

data class AccountTypeSelected(val type: AccountType) :
    BaseAnalyticsEvent("Account Type Selected", mapOf("type" to type.value))

enum class ScreenName(val value: String) { MainOptions("main_options"), RiskManagement("risk_management") }

data class ScreenOpened(val screen: ScreenName) : BaseAnalyticsEvent("Screen Opened", mapOf("screen" to screen.value))

data class ValueSelected(val value: String?) : BaseAnalyticsEvent("Value Selected", mapOf("value" to value.value()))
