package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The signed-in user as the platform reports it: each time an access token is stored, the user
 * and the user's trading accounts are fetched through the platform client, which carries the
 * sign-in's session; no user and no accounts while no token is stored.
 */
class SignedInUser(preferences: AuthPreferencesRepository, private val platform: RemotePlatformRepository) : AuthStateRepository {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The user's platform id. */
    val id: StateFlow<String?> = preferences.authToken
        .map { token -> token?.let { platform.fetchPlatformUserData().getOrNull()?.data?.id?.toString() } }
        .stateIn(scope, SharingStarted.Eagerly, null)

    val accounts: StateFlow<List<ItemHolder>> = preferences.authToken
        .map { token -> token?.let { fetchAccounts().getOrNull() }.orEmpty() }
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Switches to an account the platform lists for the user now; any other fails. */
    val switchAccount: suspend (ItemHolder) -> Any? = { item ->
        fetchAccounts().fold(
            { accounts -> if (accounts.any { it.id == item.id }) Unit else ResultFailure(IllegalArgumentException("Not an account of the user: ${item.id}")) },
            { ResultFailure(it) },
        )
    }

    private suspend fun fetchAccounts() = platform.fetchUserAccounts().map { response ->
        response.data.map { ItemHolder(it.id.toString(), it.currency, if (it.type == "real") Status.REAL else Status.DEMO) }
    }
}
