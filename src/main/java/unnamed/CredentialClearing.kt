package unnamed

import android.os.Build
import android.os.CancellationSignal
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Clearing the stored sign-in credentials through the platform's credential manager (API 34).

/** What a clear request reports back: done, or failed. */
interface ClearCredentialCallback {
    fun onResult(result: Void?)

    fun onError(error: ClearCredentialError)
}

typealias ClearResultCallback = ClearCredentialCallback

/** Hands a clear request's outcome to the coroutine waiting for it. */
class ClearCallbackAdapter(private val continuation: Continuation<Unit>) : ClearCredentialCallback {
    override fun onResult(result: Void?) = continuation.resume(Unit)

    override fun onError(error: ClearCredentialError) = continuation.resumeWithException(error)
}

/** Completes [callback] at once, for a device with nothing to clear. */
class DeferredAction(private val callback: ClearCredentialCallback, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() = callback.onResult(null)
}

class ClearStateRequest

interface CredentialClearProvider {
    fun isAvailableOnDevice(): Boolean

    fun onClearCredential(request: ClearStateRequest, signal: CancellationSignal?, executor: Executor, callback: ClearResultCallback)
}

object CredentialApi {
    fun checkSupported() = check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { "The credential manager needs API 34" }
}
