package unnamed

import kotlinx.coroutines.flow.Flow

/** The account sheet's actions. */
sealed interface AccountAction : ViewModelEvent

/** Selects [accountState] and closes the sheet. */
data class OpenAction(val accountState: ItemHolder) : AccountAction

object CloseAction : AccountAction

data class AccountUiState(val accounts: List<ItemHolder>, val user: Any?)

/** Where the account sheet was last opened from. */
interface AccountDialogProvider {
    val openFromFlow: Flow<Any?>
}

/** A view model whose state the account sheet observes. */
interface ObserverContract

enum class Status { REAL, DEMO }
