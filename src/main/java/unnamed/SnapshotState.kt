package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf as runtimeStateOf
import androidx.compose.runtime.snapshots.Snapshot

// The app's observable states and snapshots, over the Compose runtime's snapshot system.

/** A snapshot state read and written through getValue/setValue, as the Java callers do. */
class ObservableState(private val state: MutableState<Any?>) {
    fun getValue(): Any? = state.value

    fun setValue(value: Any?) {
        state.value = value
    }
}

/** Equal values (by equals) count as no change. */
object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?): Boolean = a == b
}

object StateFactory {
    /** Makes sure the global apply observer of [Snapshots] is registered before states are made. */
    @JvmStatic
    fun ensureInitialized() {
        Snapshots.lock
    }

    @JvmStatic
    fun mutableStateOf(value: Any?, policy: StructuralEqualityPolicy): ObservableState =
        ObservableState(runtimeStateOf(value, policy))

    @JvmStatic
    fun mutableStateWithDefaultPolicy(value: Any?): ObservableState = mutableStateOf(value, StructuralEqualityPolicy)
}

/** One snapshot of the runtime's, with the enter/leave pair its readers bracket reads with. */
class StateSnapshot(val snapshot: Snapshot) {
    fun takeNested(readObserver: (Any) -> Unit): StateSnapshot = StateSnapshot(snapshot.takeNestedSnapshot(readObserver))

    fun makeCurrent(): Any? = snapshot.unsafeEnter()

    fun restoreCurrent(previous: Any?) = snapshot.unsafeLeave(previous as Snapshot?)

    fun dispose() = snapshot.dispose()
}

/** The app's list of apply observers, fed by one observer registered with the runtime. */
object Snapshots {
    val lock = Any()
    val noOpCallback: (Any?) -> Unit = {}

    @Volatile
    var applyObservers: List<(Set<Any>, StateSnapshot) -> Unit> = emptyList()

    init {
        Snapshot.registerApplyObserver { changed, snapshot ->
            val set = changed.filterNotNullTo(HashSet<Any>())
            for (observer in applyObservers) observer(set, StateSnapshot(snapshot))
        }
    }

    fun current(): StateSnapshot = StateSnapshot(Snapshot.current)

    /** Applies the global snapshot's pending writes, which notifies the apply observers. */
    fun advanceGlobal(callback: (Any?) -> Unit) {
        Snapshot.sendApplyNotifications()
        callback(null)
    }
}

class ApplyObserverHandle(private val observer: (Set<Any>, StateSnapshot) -> Unit) {
    fun dispose() {
        synchronized(Snapshots.lock) { Snapshots.applyObservers = Snapshots.applyObservers - observer }
    }
}
