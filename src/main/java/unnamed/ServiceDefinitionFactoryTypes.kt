@file:Suppress("UNUSED_PARAMETER")

package unnamed

import android.content.Context
import kotlin.math.roundToInt

// What the ServiceDefinitionFactory kinds build: the feature screens' providers under their
// names, their state holders, and the stores and services built from the dependency scope.

interface PrimaryStore
interface SecondaryStore
interface ServiceConfig
interface ServiceSettings

/** The robot screen's state; RobotStateViewModel is the one the screen uses. */
interface RobotStateHolder

fun RobotStateHolder(): RobotStateHolder = object : RobotStateHolder {}

class RobotAmountProvider(name: String)
class RobotAssetsProvider(name: String)
class RobotCurrentInvestmentProvider(name: String)
class RobotDurationProvider(name: String)
class RobotFooterProvider(name: String)
class RobotIndicatorProvider(name: String)
class RobotIndicatorSelectionProvider(name: String)
class RobotProfitLimitProvider(name: String)
class RobotProfitLossLimitProvider(name: String)
class RobotStrategyProvider(name: String)
class RobotBetChartScreenProvider(name: String)
class PlatformProvider(name: String)
class ChatProvider(name: String)
class ReRegistrationProvider(name: String)
class DepositProvider(name: String)
class WithdrawProvider(name: String)
class DealsProvider(name: String)
class AccountProvider(name: String)
class ActivationProvider(name: String)

class OnBoardingSlidesProvider(name: String) {
    var slideFactory: SlideFactory? = null
}

class SlideFactory(index: Int)
class DealStateHolder
class AppStateHolder
class MarketStateHolder
class ProfileStateHolder
class OnboardingStateHolder
class StoreCoordinator(primary: PrimaryStore, secondary: SecondaryStore, config: ServiceConfig)
class ContextService(context: Context, settings: ServiceSettings)

enum class LayoutOrientation { Ltr, Rtl }

object RoundingUtils {
    fun roundToInt(value: Float): Int = value.roundToInt()
}
