package unnamed

/** A trading account: its id, name and status, the account data and its retry timing. */
data class ItemHolder(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val status: Status,
    @JvmField val item: Any? = null,
    @JvmField val settings: Settings = Settings(Timing(0L)),
) {
    class Settings(@JvmField val timing: Timing)

    /** The milliseconds one retry attempt takes. */
    class Timing(@JvmField val durationMillis: Long)
}
