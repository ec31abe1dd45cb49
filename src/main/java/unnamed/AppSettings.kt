package unnamed

// The crash reporter's settings as SharedHelpers.parseSettings reads them from JSON.

/** Settings valid until [expiresAtMillis], with the on-demand upload rate and backoff. */
data class AppSettings(
    val expiresAtMillis: Long,
    val sessionSettings: SessionSettings,
    val featureSettings: FeatureSettings,
    val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double,
    val onDemandBackoffStepSeconds: Int,
)

data class SessionSettings(val maxCustomExceptionEvents: Int, val maxCompleteSessionsCount: Int)

data class FeatureSettings(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean)

/** What settings are parsed in; its companion holds the image loader's empty memory cache. */
open class SettingsContext {
    companion object {
        @JvmField
        val emptyCache = object : MemoryCacheStore {}
    }
}
