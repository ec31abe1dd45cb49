package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// The flow stages and launchers of the definition lambdas and view models.

object LogHelper {
    fun log(message: String) = Logger.log(message, null)
}

object FlowLauncher {
    /** Collects [flow] in [scope] on [context]; [undispatched] starts it in the caller's thread. */
    fun launch(flow: Flow<Any?>, scope: CoroutineScope, context: CoroutineContext, undispatched: Boolean): Job =
        scope.launch(context, if (undispatched) CoroutineStart.UNDISPATCHED else CoroutineStart.DEFAULT) { flow.collect() }
}

/**
 * Kind 4: RobotSettingsViewModel's join of the connection state and the robot state, the robot
 * state while connected and null otherwise. Kind 18: the config flow a view model collects.
 */
@Suppress("UNUSED_PARAMETER")
class FlowTransform(private val source: Any?, continuation: Any?, kind: Int) :
    Flow<Any?>, suspend (Any?, Any?) -> Any? {
    constructor(source: Flow<Any?>, kind: Int) : this(source, null, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) = (source as Flow<Any?>).collect(collector)

    override suspend fun invoke(connected: Any?, robotState: Any?): Any? = if (connected == true) robotState else null
}
