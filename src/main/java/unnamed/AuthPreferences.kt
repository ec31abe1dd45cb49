/*
 * Wraps SharedPreferences so stored values can be read as flows: a change listener pushes each
 * changed key into a shared flow, and each observed key re-reads its value when that key comes by.
 * Writes go through commit, which the listener then reports to the flows.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

// The stored auth state: the app's preferences, kept in Android SharedPreferences, read as flows.

interface Preferences

interface AuthTokenSource

interface RefreshInfoSource

interface LaunchStateSource

interface ShowStateSource

interface DeletedAccountsSource

/** A stored value: its current value, then each new one written. */
class ValueFlow(source: Flow<Any?>) : Flow<Any?> by source

/** [source] read through the mapping numbered [kind]: 2 reads a blank refresh info as none. */
class DerivedFlow(kind: Int, source: Flow<Any?>, @Suppress("UNUSED_PARAMETER") owner: Any?) :
    Flow<Any?> by source.map({ if (kind == 2) (it as String?)?.ifBlank { null } else it })

class DataStorePreferences(private val prefs: SharedPreferences) : Preferences {
    // The buffer of 64 lets tryEmit from the listener succeed without suspending; once it is full
    // behind a slow collector, tryEmit fails and that key is dropped.
    private val changes = MutableSharedFlow<String?>(extraBufferCapacity = 64)
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> changes.tryEmit(key) }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    // onSubscription emits the key once so a new collector gets the current value at once;
    // distinctUntilChanged drops rewrites of the same value.
    private fun observe(key: String, read: () -> Any?): Flow<Any?> =
        changes.onSubscription { emit(key) }.filter { it == key }.map { read() }.distinctUntilChanged()

    fun stringFlow(key: String) = ValueFlow(observe(key) { prefs.getString(key, null) })

    fun booleanFlow(key: String, default: Boolean) = ValueFlow(observe(key) { prefs.getBoolean(key, default) })

    // A missing key yields default; a stored string that fails to decode throws in the collector.
    // Kind 0 passes values through unchanged.
    fun <T> serializableFlow(key: String, default: Any?, serializer: KSerializer<T>) =
        DerivedFlow(0, observe(key) { prefs.getString(key, null)?.let { Json.decodeFromString(serializer, it) } ?: default }, this)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> putSerializable(key: String, value: Any?, serializer: KSerializer<T>) {
        prefs.edit().putString(key, Json.encodeToString(serializer, value as T)).commit()
    }
}
