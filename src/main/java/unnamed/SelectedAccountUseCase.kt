package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** The user's accounts and the one selected among them. */
interface SelectedAccountProvider {
    val accounts: Flow<List<ItemHolder>>
    val selectedAccount: StateFlow<ItemHolder?>
}

/**
 * Switches the trading account: [switchAccount] asks the backend and returns its result, a
 * ResultFailure when the switch failed; the selection, kept in [store], changes only on success.
 * The bet panel shows while an account is selected.
 */
class SelectedAccountUseCase(
    override val accounts: Flow<List<ItemHolder>>,
    private val store: SelectedAccountStore,
    private val switchAccount: suspend (ItemHolder) -> Any?,
) : SelectedAccountProvider, ShowUseCase {

    override val selectedAccount: StateFlow<ItemHolder?> get() = store.selected

    override val isShowFlow: Flow<ShowUseCase.Visibility> get() = selectedAccount.map { ShowUseCase.Visibility(it != null) }

    suspend fun selectAccount(item: ItemHolder): Any? =
        switchAccount(item).also { if (it !is ResultFailure) store.selected.value = item }
}

object FlowAdapter {
    /** The selected account's status, null while none is selected. */
    fun accountStatusFlow(provider: SelectedAccountProvider): Flow<Status?> = provider.selectedAccount.map { it?.status }
}
