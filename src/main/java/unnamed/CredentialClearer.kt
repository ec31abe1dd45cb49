/*
 * Clears stored credentials through the platform CredentialManager. It reports the manager usable
 * only on Android 14 and up, and hands the result to a ClearCredentialReceiver wrapping the
 * callback.
 */
package unnamed

import android.content.Context
import android.credentials.ClearCredentialStateRequest
import android.credentials.CredentialManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import java.util.concurrent.Executor

class CredentialClearer(context: Context) : CredentialClearProvider {
    /**
     * Null when the device has no credential service.
     */
    val credentialManager = context.getSystemService("credential") as CredentialManager?

    override fun isAvailableOnDevice(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && credentialManager != null

    /**
     * Without a manager, the DeferredAction fallback runs at once and no platform call is made.
     * Otherwise a new empty Bundle is sent after CredentialApi.checkSupported.
     */
    override fun onClearCredential(request: ClearStateRequest, signal: CancellationSignal?, executor: Executor, callback: ClearResultCallback) {
        val fallback = DeferredAction(callback, 18)
        val manager = credentialManager
        if (manager == null) {
            fallback.invoke()
            return
        }
        val receiver = ClearCredentialReceiver(callback)
        CredentialApi.checkSupported()
        manager.clearCredentialState(ClearCredentialStateRequest(Bundle()), signal, executor, receiver)
    }
}
