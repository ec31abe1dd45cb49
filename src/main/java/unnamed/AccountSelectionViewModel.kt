/*
 * Backs a bottom sheet for choosing an account. uiState pairs the account list with the latest
 * user, and user actions go through dispatchAction. Picking an account runs in a coroutine that
 * may log an analytics event, asks the provider to switch, and dismisses the sheet unless the
 * switch fails. Two dependencies are cast to concrete types during construction and a third on
 * each selection, so other implementations fail with ClassCastException.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel для экрана выбора аккаунта в нижней шторке.
 * Обрабатывает действия пользователя и предоставляет состояние UI.
 */
internal class AccountSelectionViewModel(
    private val bottomSheetUseCase: BottomSheetUseCase,
    private val selectedAccountUseCase: SelectedAccountProvider,
    robotUserUseCase: RobotUserUseCase,
    private val eventsUseCase: EventsUseCase,
    private val navigation: Navigation,
    private val webViewAccountUseCase: ObserverContract,
    private val accountDialogOpenFromProvider: AccountDialogProvider
) : ViewModelBase() {

    /**
     * Drops repeated equal users so uiState is not rebuilt when the user value has not changed.
     */
    private val state = (robotUserUseCase as RobotUserHolder).user.distinctUntilChanged()
        .toStateSource()

    /**
     * Emits only after all four sources have produced a value. The robot state and dialog-open
     * values are ignored and only force a fresh state. Eager sharing starts at construction, with
     * an empty list and no user as the first state.
     */
    val uiState = combine(
        MappedFlow(state, 29),
        selectedAccountUseCase.accounts,
        (webViewAccountUseCase as RobotSettingsViewModel).robotStateFlow,
        accountDialogOpenFromProvider.openFromFlow,
    ) { user, accounts, _, _ ->
        AccountUiState(accounts, user)
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        AccountUiState(emptyList(), null),
    )

    /** Обрабатывает принятые действия. */
    override fun onEvent(event: ViewModelEvent) {
        // Any event that is not an AccountAction throws ClassCastException.
        dispatchAction(event as AccountAction)
    }

    private suspend fun processAction(item: ItemHolder) {
        // Reads the current status once, and logs only when moving from a REAL account to one that
        // is not REAL.
        if (FlowAdapter.accountStatusFlow(selectedAccountUseCase).first() == Status.REAL && item.status != Status.REAL) {
            eventsUseCase.track(AnalyticsEvent.switchedFromReal)
        }
        val result = (selectedAccountUseCase as SelectedAccountUseCase)
            .selectAccount(item)
        // The sheet stays open only when the switch returns ResultFailure; any other result closes
        // it.
        if (result !is ResultFailure) {
            dispatchAction(CloseAction)
        }
    }

    fun dispatchAction(action: AccountAction) {
        when (action) {
            is OpenAction -> scope.launch { processAction(action.accountState) }
            CloseAction -> bottomSheetUseCase.dismiss()
        }
    }
}
