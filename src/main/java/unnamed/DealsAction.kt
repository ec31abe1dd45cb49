package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed interface DealsAction {
    object OpenBottomSheet : DealsAction
    object DismissBottomSheet : DealsAction
}

data class DealsUiState(val isVisible: Boolean)

/** A deal of the robot, open or closed. */
interface Deal {
    val id: Long
}

fun List<Deal>.selectedDealOrNull(selectedDealId: Long?): Deal? = firstOrNull { it.id == selectedDealId }

interface SelectedDealIdUseCase {
    val selectedDealId: Flow<Long?>
}

interface DealsActiveUseCase {
    val activeDeals: StateFlow<List<Deal>>
}

/** The robot's open deals and the one the user picked, kept on the device. */
class DealsUseCaseImpl : SelectedDealIdUseCase, DealsActiveUseCase, DealsLocalRepository, TradeRepository {
    override val selectedDealId = MutableStateFlow<Long?>(null)
    override val activeDeals = MutableStateFlow(emptyList<Deal>())
}

/** The deals kept on the device. */
interface DealsLocalRepository

/** Reports what the user does with deals. */
interface DealsAnalyticsUseCase
