package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/** The analytics SDK instance (Amplitude) whose identify-intercept storage CompositeHelper creates. */
class AnalyticsClient(val configuration: Configuration, val logger: Any?) {
    class Configuration(val context: Context, val instanceName: String, val storageProvider: StorageProvider) {
        /** The instance's own private directory. */
        fun storageDirectory(): File = context.getDir("amplitude-$instanceName", Context.MODE_PRIVATE)
    }

    fun interface StorageProvider {
        fun getStorage(client: AnalyticsClient): Any?
    }
}

/** Where intercepted identify events of one instance are kept until sent. */
class InterceptFileStorage(
    val instanceName: String,
    val storage: Any?,
    val sharedPreferences: SharedPreferences,
    val directory: File,
    val logger: Any?,
)
