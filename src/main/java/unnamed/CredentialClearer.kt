package unnamed

import android.content.Context
import android.credentials.CredentialManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import java.util.concurrent.Executor

class CredentialClearer(context: Context) : CredentialClearProvider {
    /**
     * Null on devices without the credential service.
     */
    val credentialManager = context.getSystemService("credential") as CredentialManager?

    override fun isAvailableOnDevice(): Boolean = Build.VERSION.SDK_INT >= 34 && credentialManager != null

    override fun onClearCredential(request: ClearStateRequest, signal: CancellationSignal?, executor: Executor, callback: ClearResultCallback) {
        val adapter = callback as ClearCallbackAdapter
        val fallback = DeferredAction(adapter, 18)
        val manager = credentialManager
        // With no manager, the fallback completes the callback at once and no clear request is
        // made.
        if (manager == null) {
            fallback.invoke()
            return
        }
        val receiver = ClearCredentialReceiver(adapter)
        CredentialApi.checkSupported()
        manager.clearCredentialState(CredentialApi.clearRequest(Bundle()), signal, executor as CallbackExecutor, receiver)
    }
}
