/*
 * Declares one Store interface for each part of the robot trading screen and one class that
 * implements each of them. Each interface adds nothing to Store, so a store's type is the only
 * thing that tells the parts apart. Of these classes, only SelectedAccountStore has a member, so
 * the selected-account flow is the only state these stores hold.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

// The robot trading screen's stores, one per part of the screen.
interface ProfitLimitStore : Store
interface RobotAccountStore : Store
interface DurationSelectionStore : Store
interface IndicatorSelectionStore : Store
interface ProfitLimitReachedStore : Store
interface RobotAccountSelectionStore : Store
interface RobotAmountStore : Store
interface RobotAssetSelectionStore : Store
interface RobotAssetStore : Store
interface RobotBetStore : Store
interface RobotCurrentInvestmentStore : Store
interface RobotDurationStore : Store
interface RobotErrorStore : Store
interface RobotFooterStore : Store
interface RobotIndicatorStore : Store
interface RobotStrategyStore : Store
interface StrategySelectionStore : Store

// The stores as the app keeps them: the account selection holds the selected account, the other
// parts keep nothing yet.
class SelectedAccountStore : RobotAccountSelectionStore {
    /**
     * Null until an account is chosen. Being a StateFlow, it holds one value, new collectors get
     * the latest one, and setting an account equal to the current one emits nothing.
     */
    val selected = MutableStateFlow<ItemHolder?>(null)
}
/**
 * These classes have no members, so any instance of one is interchangeable with any other instance
 * of the same class.
 */
class AppProfitLimitStore : ProfitLimitStore
class AppRobotAccountStore : RobotAccountStore
class AppDurationSelectionStore : DurationSelectionStore
class AppIndicatorSelectionStore : IndicatorSelectionStore
class AppProfitLimitReachedStore : ProfitLimitReachedStore
class AppRobotAmountStore : RobotAmountStore
class AppRobotAssetSelectionStore : RobotAssetSelectionStore
class AppRobotAssetStore : RobotAssetStore
class AppRobotBetStore : RobotBetStore
class AppRobotCurrentInvestmentStore : RobotCurrentInvestmentStore
class AppRobotDurationStore : RobotDurationStore
class AppRobotErrorStore : RobotErrorStore
class AppRobotFooterStore : RobotFooterStore
class AppRobotIndicatorStore : RobotIndicatorStore
class AppRobotStrategyStore : RobotStrategyStore
class AppStrategySelectionStore : StrategySelectionStore
