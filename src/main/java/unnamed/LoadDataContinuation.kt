package unnamed

import kotlinx.coroutines.CoroutineScope

/** Block that waits for the first mapped value of the owner's source. */
fun loadDataBlock(owner: OwnerViewModel): suspend CoroutineScope.() -> Any? = {
    Utils.first(TransformFlow(Flows.from(owner.source.observe()), 7))
}
