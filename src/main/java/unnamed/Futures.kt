package unnamed

import java.util.concurrent.CompletableFuture

// androidx.concurrent's CallbackToFutureAdapter pieces that CompleterFinalizer completes.

/** A future completed from outside (ResolvableFuture). */
open class FutureHolder : CompletableFuture<Any?>() {
    fun setResult(value: Any?) = complete(value)

    fun setException(throwable: Throwable) = completeExceptionally(throwable)
}

class SettableFutureHolder : FutureHolder()

/** Completes [future] for the code that produces its result. */
class Completer(@JvmField val future: FutureHolder)

/** The future's producer was lost; [kind] tells the cause. */
class FutureException(message: String, val kind: Int) : Throwable(message)
