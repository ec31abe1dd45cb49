/*
 * Fetches the asset list, keeps only the assets that can be traded right now, and emits them as
 * one sorted list of TradingAsset to the given collector. An asset survives only with trading
 * settings, a matching account region, a binary or turbo option type, an enabled plan for the user
 * and a schedule range covering the current UTC time. Each survivor gets an icon URL built from
 * the server host, an expiry map and default bet options. When the mapped response holds no value,
 * an empty list is emitted instead.
 */
package unnamed

import java.time.DayOfWeek
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class AlertSelector(private val repository: AssetRepository) {
    suspend operator fun invoke(
        collector: FlowCollector<List<TradingAsset>>,
        server: ServerInfo,
        filter: AssetFilter,
        account: AccountInfo,
        user: UserAccount,
        offsetMillis: Long
    ) {
        val response = repository.api.fetchAssets()
        val result = response.map { body ->
            body.payload.assets.mapNotNull { asset ->
                val assetState = asset.trading?.settings ?: return@mapNotNull null

                // Category 19 marks crypto assets
                if (filter.hideCrypto && asset.categoryId == 19) return@mapNotNull null

                val allowed = assetState.availableRegions.contains(account.region.code)
                val included = assetState.optionTypes.any { it == "binary" || it == "turbo" }
                val plans = assetState.plans
                // Any plan name other than these four rejects the asset.
                val planAllowed = when (user.plan) {
                    "vip" -> plans.vip.enabled
                    "free" -> plans.free.enabled
                    "gold" -> plans.gold.enabled
                    "standard" -> plans.standard.enabled
                    else -> false
                }

                // offsetMillis shifts the device clock, so clock 1000 with offset 500 is checked
                // as 1500 ms.
                val now = Instant.fromEpochMilliseconds(CurrentTime.millis() + offsetMillis)
                // Each range is a start and an end time; the asset trades when the current UTC time falls inside one
                val withinTradingHours = assetState.schedule?.let { schedule ->
                    val h = now.toLocalDateTime(TimeZone.UTC)
                    val ranges = when (h.dayOfWeek) {
                        DayOfWeek.MONDAY -> schedule.monday
                        DayOfWeek.TUESDAY -> schedule.tuesday
                        DayOfWeek.WEDNESDAY -> schedule.wednesday
                        DayOfWeek.THURSDAY -> schedule.thursday
                        DayOfWeek.FRIDAY -> schedule.friday
                        DayOfWeek.SATURDAY -> schedule.saturday
                        DayOfWeek.SUNDAY -> schedule.sunday
                        else -> emptyList()
                    }
                    ranges.any { range ->
                        runCatching {
                            // Only the first and last entries of a range are used, and a parse or
                            // conversion error makes just that range false. Both ends are
                            // inclusive, so a range whose end converts to fewer minutes than its
                            // start matches nothing.
                            val start = repository.toMinutes(repository.parseTime(range.first()))
                            val end = repository.toMinutes(repository.parseTime(range.last()))
                            val current = repository.toMinutes(listOf(h.hour, h.minute))
                            start <= current && current <= end
                        }.getOrElse { false }
                    }
                } ?: false

                // A missing schedule left withinTradingHours false, so such assets never pass.
                if (!(allowed && included && planAllowed && withinTradingHours)) return@mapNotNull null

                // Gives https, the server host and the image path, or an empty string when the
                // asset has no image path.
                val icon = asset.image?.path?.let { path ->
                    val builder = UrlBuilder().takeFrom("https://" + server.host)
                    builder.appendPath(path)
                    builder.buildString()
                } ?: ""

                // The short-term value fills both the one and five minute slots. Null or
                // non-positive values leave their slots out, so short 0 and long 80 give only
                // FIFTEEN_MIN to 80.
                val expirationAt = buildMap {
                    val one = assetState.shortTermValue
                    if (one != null && one.toInt() > 0) {
                        put(ExpiryPeriod.ONE_MIN, one.toInt())
                        put(ExpiryPeriod.FIVE_MIN, one.toInt())
                    }
                    val fifteen = assetState.longTermValue
                    if (fifteen != null && fifteen.toInt() > 0) {
                        put(ExpiryPeriod.FIFTEEN_MIN, fifteen.toInt())
                    }
                }

                // Every asset gets DEFAULT as its only bet option for all three periods.
                val maxBet = buildMap {
                    put(ExpiryPeriod.ONE_MIN, listOf(BetOption.DEFAULT))
                    put(ExpiryPeriod.FIVE_MIN, listOf(BetOption.DEFAULT))
                    put(ExpiryPeriod.FIFTEEN_MIN, listOf(BetOption.DEFAULT))
                }

                // A null name becomes an empty string.
                TradingAsset(
                    asset.id,
                    asset.name ?: "",
                    icon,
                    expirationAt,
                    if (asset.categoryId == 19) AssetType.Crypto else AssetType.Other,
                    maxBet
                )
            }.sortedWith(EntryComparator(9))
        }
        // Each call emits exactly one list, possibly empty.
        val filtered = result.getOrNull() ?: emptyList()
        collector.emit(filtered.filterNot { filter.hideCrypto && it.assetType == AssetType.Crypto })
    }
}
