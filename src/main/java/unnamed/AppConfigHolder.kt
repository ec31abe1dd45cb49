package unnamed

/** The app's remote config with the user's settings and the request retry policy. */
class AppConfigHolder(
    @JvmField val config: Config,
    @JvmField val settings: UserSettings,
    @JvmField val retry: Retry,
) {
    /** Links from the remote config; null where it gives none. */
    class Config(
        val tradingBase: String,
        val privacyPolicy: String? = null,
        val terms: String? = null,
        val privacyInfo: String? = null,
        val agreement: String? = null,
        val extraUrl: String? = null,
        val additionalUrl: String? = null,
    )

    class Retry(@JvmField val attempts: Int)
}
