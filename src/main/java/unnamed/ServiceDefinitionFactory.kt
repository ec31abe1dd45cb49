/*
 * Builds one object per kind for a two-argument factory. Most kinds ignore both arguments and
 * create a provider with a fixed name, or a state holder. Kind 14 and the fallback branch look up
 * their dependencies in a DependencyScope passed as the first argument. Kinds 27 and 28 turn a
 * size and a LayoutOrientation into an integer position.
 */
package unnamed

import android.content.Context
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ServiceDefinitionFactory(arity: Int, private val kind: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    /**
     * Sets the arity to 2, which matches the two parameters of invoke.
     */
    constructor(kind: Int) : this(2, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> RobotAmountProvider("RobotAmount"); 1 -> RobotAssetsProvider("RobotAssets")
        2 -> RobotCurrentInvestmentProvider("RobotCurrentInvestment"); 3 -> RobotStateHolder()
        4 -> RobotDurationProvider("RobotDuration"); 5 -> RobotFooterProvider("RobotFooter")
        6 -> RobotIndicatorProvider("RobotIndicator"); 7 -> RobotIndicatorSelectionProvider("RobotIndicatorSelection")
        8 -> RobotProfitLimitProvider("RobotProfitLimit"); 9 -> RobotProfitLossLimitProvider("RobotProfitLossLimit")
        10 -> RobotStrategyProvider("RobotStrategy"); 11 -> RobotBetChartScreenProvider("RobotBetChartScreen")
        12 -> PlatformProvider("Platform"); 13 -> ChatProvider("Chat")
        14 -> {
            // A ClassCastException is thrown if p1 is not a DependencyScope; each lookup passes
            // null for both extra arguments.
            val scope = p1 as DependencyScope
            val primary = scope.get(PrimaryStore::class, null, null)
            val secondary = scope.get(SecondaryStore::class, null, null)
            val config = scope.get(ServiceConfig::class, null, null) as ServiceConfig
            StoreCoordinator(primary as PrimaryStore, secondary as SecondaryStore, config)
        }
        15 -> ReRegistrationProvider("ReRegistration")
        16 -> DepositProvider("Deposit"); 17 -> WithdrawProvider("Withdraw"); 18 -> DealsProvider("Deals"); 19 -> DealStateHolder()
        20 -> AppStateHolder(); 21 -> MarketStateHolder(); 22 -> ProfileStateHolder()
        // Kind 23 also gives the new provider a SlideFactory built with 29 before returning it.
        23 -> OnBoardingSlidesProvider("OnBoardingSlides").apply { slideFactory = SlideFactory(29) }
        24 -> OnboardingStateHolder(); 25 -> AccountProvider("Account"); 26 -> ActivationProvider("Activation")
        27 -> {
            // Centred position for a zero bias; the bias is mirrored for right-to-left layouts
            val size = (p1 as Number).toInt()
            // For size 101 the factor is 1 in either orientation, because the bias term is zero,
            // so 101 / 2.0f = 50.5 goes to roundToInt.
            RoundingUtils.roundToInt((1 + if (p2 as LayoutOrientation != LayoutOrientation.Ltr) 0.0f * -1 else 0.0f) * ((size + 0) / 2.0f))
        }
        28 -> {
            val size = (p1 as Number).toInt()
            // The factor is 1f + -1f = 0, so the product is 0f for any finite size; the
            // orientation is cast but not otherwise used.
            RoundingUtils.roundToInt((p2 as LayoutOrientation).let { 1f + -1f } * ((size + 0) / 2.0f))
        }
        else -> {
            // Used for any kind outside 0 to 28; builds a ContextService from the scope's Context
            // and ServiceSettings.
            val scope = p1 as DependencyScope
            val context = scope.get(Context::class, null, null)
            val settings = scope.get(ServiceSettings::class, null, null) as ServiceSettings
            ContextService(context as Context, settings)
        }
    }
}
