package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Block that waits for the first mapped value of the owner's source. */
fun loadDataBlock(owner: OwnerViewModel): suspend CoroutineScope.() -> Any? = {
    TransformFlow(owner.source.observe(), 7).first()
}
