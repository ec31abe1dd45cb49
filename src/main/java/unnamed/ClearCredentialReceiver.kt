/*
 * Adapts the platform OutcomeReceiver for clearing credential state to a ClearCredentialCallback,
 * usable only from Android 14.
 */
package unnamed

import android.credentials.ClearCredentialStateException
import android.os.Build
import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
internal class ClearCredentialReceiver(
    private val callback: ClearCredentialCallback
) : OutcomeReceiver<Void, ClearCredentialStateException>{
    override fun onError(error: ClearCredentialStateException) {
        // The platform exception is not passed on; the callback gets a ClearCredentialError built
        // with null.
        callback.onError(ClearCredentialError(null))
    }

    override fun onResult(result: Void?) {
        callback.onResult(result)
    }
}
