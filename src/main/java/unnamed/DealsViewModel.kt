/*
 * Tracks whether the deals bottom sheet is shown. onAction sets visibleState, and uiState mirrors
 * that flag as a DealsUiState. Dismissing also closes the shared sheet, but only when the Deals
 * sheet is current.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DealsViewModel(
    selectedDealIdUseCase: SelectedDealIdUseCase,
    dealsActiveUseCase: DealsActiveUseCase,
    val bottomSheetUseCase: BottomSheetUseCase,
    val robotTradingUseCase: RobotTradingUseCase,
    val dealsLocalRepository: DealsLocalRepository,
    val dealsAnalyticsUseCase: DealsAnalyticsUseCase,
) : ViewModel<DealsAction>() {

    val visibleState = MutableStateFlow(value = false)

    /**
     * Sharing starts eagerly, and the initial DealsUiState(false) matches visibleState's starting
     * value, so readers see false until the first open.
     */
    val uiState: StateFlow<DealsUiState> = visibleState
        .map(transform = ::DealsUiState)
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = DealsUiState(false))

    /**
     * combine waits until both flows have emitted, then recomputes on every emission of either one
     * while viewModelScope is active.
     */
    init {
        combine(
            flow = selectedDealIdUseCase.selectedDealId,
            flow2 = dealsActiveUseCase.activeDeals,
        ) { selectedDealId, deals ->
            deals.selectedDealOrNull(selectedDealId)
        }.launchIn(scope = viewModelScope)
    }

    override fun onAction(action: DealsAction) {
        when (action) {
            DealsAction.OpenBottomSheet ->
                viewModelScope.launch {
                    visibleState.value = true
                }
            DealsAction.DismissBottomSheet -> dismissSheet()
        }
    }

    fun dismissSheet() {
        visibleState.value = false
        // If another sheet type is current, only the local flag is cleared and that sheet stays
        // open.
        if (bottomSheetUseCase.currentSheet.value == BottomSheetType.Deals) {
            bottomSheetUseCase.dismiss()
        }
    }
}
