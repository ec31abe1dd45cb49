package unnamed

import java.util.concurrent.Executor

// The component container of the Firebase-style SDKs and the executors their factories make.

/** Binds of the container, keyed by qualifier and type. */
class DependencyContainer(private val binds: Map<ServiceKey, Any?>) {
    fun get(key: ServiceKey): Any? = binds[key]
}

data class ServiceKey(val qualifier: Class<out Annotation>, val type: Class<*>)

/** Qualifies the background executor bind. */
@Retention(AnnotationRetention.RUNTIME)
annotation class BackgroundExecutorQualifier

/** Runs on the wrapped background executor. */
class ExecutorWrapper(private val executor: Executor) : Executor by executor
