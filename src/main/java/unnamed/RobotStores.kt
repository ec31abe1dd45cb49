package unnamed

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
