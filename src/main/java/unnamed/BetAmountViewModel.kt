/*
 * Merges visibility, socket status and bet settings into one bet amount state, collected eagerly
 * in viewModelScope.
 */
package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class BetAmountViewModel(
    currentBetUseCase: CurrentBetUseCase,
    tradingWebSocketUseCase: ServiceLifecycle,
    isShowUseCase: ShowUseCase
) : ViewModelBase() {

    /**
     * combine emits only once all three flows have emitted, so the state stays BetAmountDefault
     * until then; distinctUntilChanged drops repeated equal visibility flags.
     */
    val state = combine(
        isShowUseCase.isShowFlow
            .map { it.isVisible }
            .distinctUntilChanged(),
        tradingWebSocketUseCase.webSocketFlow,
        currentBetUseCase.betFlow
    ) { isShow, status, betSettings ->
        Triple(isShow, status, betSettings).toBetAmountState()
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = BetAmountDefault
        )
}
