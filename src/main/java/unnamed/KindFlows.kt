package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The view models' inline flow stages, one class per operator; [kind] picks the call site's mapping.

/** Passes on the source's non-null values. */
class MappedFlow(private val source: Flow<Any?>, @Suppress("UNUSED_PARAMETER") kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { if (it != null) collector.emit(it) }
    }
}

/** Kind 8: whether a robot user is present; other kinds pass values unchanged. */
class TransformFlow(private val source: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { collector.emit(if (kind == 8) it != null else it) }
    }
}

/** Kinds 19 and 20: connected while a chat user is signed in; kind 21: trading enabled only when the state is true. */
class FlowMapper(private val source: Flow<Any?>, private val kind: Int) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(if (kind == 21) it == true else it != null) }
    }
}

/** The id of the selected account, or null when none is selected. */
class AccountFlow(private val source: Flow<ItemHolder?>, @Suppress("UNUSED_PARAMETER") kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { collector.emit(it?.id) }
    }
}
