package unnamed

// AlertSelector's inputs and the tradable assets it emits.

/** Where AlertSelector gets the assets, and how it reads their "HH:mm" schedule times. */
class AssetRepository(val api: WebApiClient) {
    fun parseTime(value: String): List<Int> = value.split(':').map { it.trim().toInt() }

    /** Hours and minutes as minutes of the day. */
    fun toMinutes(time: List<Int>): Int = time[0] * 60 + time[1]
}

data class AssetFilter(val hideCrypto: Boolean)

data class AccountInfo(val region: Region) {
    data class Region(val code: String)
}

data class UserAccount(val plan: String)

data class ServerInfo(val host: String)

object CurrentTime {
    fun millis(): Long = System.currentTimeMillis()
}

enum class AssetType { Crypto, Other }

enum class ExpiryPeriod { ONE_MIN, FIVE_MIN, FIFTEEN_MIN }

enum class BetOption { DEFAULT }

data class TradingAsset(
    val id: Int,
    val name: String,
    val icon: String,
    val expirationAt: Map<ExpiryPeriod, Int>,
    val assetType: AssetType,
    val maxBet: Map<ExpiryPeriod, List<BetOption>>,
)

/** Orders tradable assets; kind 9 sorts by name, then by id. */
class EntryComparator(@Suppress("UNUSED_PARAMETER") kind: Int) : Comparator<TradingAsset> {
    override fun compare(a: TradingAsset, b: TradingAsset): Int =
        compareValuesBy(a, b, { it.name.lowercase() }, { it.id })
}
