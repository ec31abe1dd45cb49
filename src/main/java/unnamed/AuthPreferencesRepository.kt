/*
 * Exposes stored sign-in values, first-launch and shown flags, and a set of deleted accounts as
 * flows over a key-value preference store. Each member casts the injected preferences to
 * DataStorePreferences and addresses its value by a fixed key. Until written, the flags read true
 * and false respectively and the deleted accounts read as an empty string set.
 */
package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

class AuthPreferencesRepository(val preferences: Preferences) :
    AuthTokenSource, RefreshInfoSource, LaunchStateSource, ShowStateSource, DeletedAccountsSource {

    val authToken: ValueFlow = (preferences as DataStorePreferences).stringFlow("AUTH_TOKEN")
    val refreshInfo: DerivedFlow =
        DerivedFlow(2, (preferences as DataStorePreferences).stringFlow("REFRESH_INFO"), this)
    val isLaunchedFirstTime: ValueFlow =
        (preferences as DataStorePreferences).booleanFlow("IS_LAUNCHED_FIRST_TIME", true)
    val isShowWasShown: ValueFlow =
        (preferences as DataStorePreferences).booleanFlow("IS_SHOW_WAS_SHOWN", false)
    val deletedAccounts: DerivedFlow =
        (preferences as DataStorePreferences).serializableFlow(
            "DELETED_ACCOUNTS",
            emptySet<String>(),
            SetSerializer(String.serializer())
        )

    /** Keeps a sign-in's access token, which the stored headers then carry. */
    fun saveAuthToken(token: String) = (preferences as DataStorePreferences).putString("AUTH_TOKEN", token)

    /**
     * Reads the set's first emitted value and writes back that set minus the account, so removing
     * an absent account leaves it unchanged: {a, b} minus c stays {a, b}.
     */
    suspend fun removeDeletedAccount(account: String) {
        val current = deletedAccounts.first() as Set<*>
        (preferences as DataStorePreferences).putSerializable(
            "DELETED_ACCOUNTS",
            (current - account).toSet(),
            SetSerializer(String.serializer())
        )
    }

    /**
     * The whole set is replaced by the one computed from the value just read; a duplicate is
     * absorbed, so {a} plus a stays {a} and {a} plus b becomes {a, b}.
     */
    suspend fun addDeletedAccount(account: String) {
        val current = deletedAccounts.first() as Set<*>
        (preferences as DataStorePreferences).putSerializable(
            "DELETED_ACCOUNTS",
            (current + account).toSet(),
            SetSerializer(String.serializer())
        )
    }
}
