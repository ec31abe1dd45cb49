/*
 * View model for the robot trading screen. It merges the trading state, config settings, selected
 * account, robot user and a local loading flag into one UI state. User actions are routed to
 * trading runs, bottom sheets, navigation or analytics tracking. Events arrive through handleEvent
 * and are cast to RobotTradingAction before dispatch. The base StoreViewModel receives a fixed
 * list of stores from getStores.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RobotTradingViewModel(
    private val robotTradingUseCase: RobotTradingUseCase,
    configUseCase: ConfigUseCase,
    private val bottomSheetUseCase: BottomSheetUseCase,
    selectedAccountUseCase: SelectedAccountUseCase,
    robotUserUseCase: RobotUserUseCase,
    private val navigation: NavigationHost,
    private val profitLimitStore: ProfitLimitStore,
    private val robotAccountStore: RobotAccountStore,
    private val durationSelectionStore: DurationSelectionStore,
    private val indicatorSelectionStore: IndicatorSelectionStore,
    private val profitLimitReachedStore: ProfitLimitReachedStore,
    private val robotAccountSelectionStore: RobotAccountSelectionStore,
    private val robotAmountStore: RobotAmountStore,
    private val robotAssetSelectionStore: RobotAssetSelectionStore,
    private val robotAssetStore: RobotAssetStore,
    private val robotBetStore: RobotBetStore,
    private val robotCurrentInvestmentStore: RobotCurrentInvestmentStore,
    private val robotDurationStore: RobotDurationStore,
    private val robotErrorStore: RobotErrorStore,
    private val robotFooterStore: RobotFooterStore,
    private val robotIndicatorStore: RobotIndicatorStore,
    private val robotProfitLimitStore: ProfitLimitStore,
    private val robotStrategyStore: RobotStrategyStore,
    private val strategySelectionStore: StrategySelectionStore,
    private val eventsUseCase: EventsUseCase,
    snackBarUseCase: SnackBarUseCase,
    profitLossLimitUseCase: ProfitLossLimitUseCase,
) : StoreViewModel() {

    // Only executeWithLoading sets this flag; it is one of the five flows combined into state.
    private val isLoading = MutableStateFlow(false)
    // With Lazily, the upstream flows start at the first subscriber and keep running. Initial is
    // shown until every combined flow has emitted. lastFinishedTradingResult is always null here,
    // and the profit limit flag is re-read on each combined emission.
    val state: StateFlow<RobotTradingUiState> = combine(
        robotTradingUseCase.tradingState,
        configUseCase.settings(),
        selectedAccountUseCase.selectedAccount,
        robotUserUseCase.user,
        isLoading,
    ) { tradingState, settings, selectedAccount, user, isLoading ->
        RobotTradingUiState(
            tradingState = tradingState,
            settingsState = settings,
            selectedAccount = selectedAccount,
            user = user,
            isLoading = isLoading,
            lastFinishedTradingResult = null,
            profitLimitEnable = profitLossLimitUseCase.isProfitLimitEnabled(),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = RobotTradingUiState.Initial,
    )

    init {
        // Attaches this view model to the snackbar use case once, at construction.
        snackBarUseCase.attach(this)
    }

    private suspend fun executeWithLoading() {
        isLoading.value = true
        // A CancelledException failure sends nothing. Any other failure sends a generic
        // ErrorMessage to the bottom sheet.
        robotTradingUseCase.runTrading().onFailure { exception ->
            when (exception) {
                is CancelledException -> null
                else -> ErrorMessage()
            }?.also { bottomSheetUseCase.send(it) }
        }
        // The flag is cleared after runTrading returns, whether it succeeded or failed.
        isLoading.value = false
    }

    override fun handleEvent(event: ViewEvent) {
        // Only RobotTradingAction events are accepted; any other ViewEvent fails this cast.
        handleAction(event as RobotTradingAction)
    }

    override fun getStores(): List<Store> = listOf(
        profitLimitStore,
        robotAccountStore,
        durationSelectionStore,
        indicatorSelectionStore,
        profitLimitReachedStore,
        robotAccountSelectionStore,
        robotAmountStore,
        robotAssetSelectionStore,
        robotAssetStore,
        robotBetStore,
        robotCurrentInvestmentStore,
        robotDurationStore,
        robotErrorStore,
        robotFooterStore,
        robotIndicatorStore,
        robotProfitLimitStore,
        robotStrategyStore,
        strategySelectionStore,
    )

    fun handleAction(action: RobotTradingAction) {
        when (action) {
            is StartTradingAction -> viewModelScope.launch { action.execute() }
            CloseSheetAction -> bottomSheetUseCase.close()
            RefreshAction -> viewModelScope.launch { executeWithLoading() }
            SelectAccountAction -> {
                // The real-account choice is tracked first, then the real-account destination is
                // pushed with no arguments.
                eventsUseCase.trackEvent(AccountTypeSelected(AccountType.RealAccount))
                navigation.navigate<RealAccountDestination>(emptyList(), NavigationTarget.Push)
            }
            is SelectMenuAction -> {
                when (action.menuItem) {
                    RobotMenuItem.MainOption -> {
                        eventsUseCase.trackEvent(ScreenOpened(ScreenName.MainOptions))
                        bottomSheetUseCase.send(BottomSheetOpen(BottomSheetType.MainOption))
                    }

                    RobotMenuItem.RiskManagement -> {
                        eventsUseCase.trackEvent(ScreenOpened(ScreenName.RiskManagement))
                        bottomSheetUseCase.send(BottomSheetOpen(BottomSheetType.RiskManagement))
                    }
                    // Unlike the other two menu items, this one opens its sheet without tracking a
                    // screen event.
                    RobotMenuItem.ProfitLossLimit -> bottomSheetUseCase.send(BottomSheetOpen(BottomSheetType.ProfitAndLossLimit))
                }
            }
            is SelectValueAction -> {
                // Selecting a value is only tracked; no state or navigation changes.
                eventsUseCase.trackEvent(ValueSelected(action.value))
            }
        }
    }
}
