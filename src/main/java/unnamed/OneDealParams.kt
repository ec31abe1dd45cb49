package unnamed

/** What one finished automatic deal reports to analytics. */
data class OneDealParams(
    val eventType: String,
    val method: Choice,
    val assetSelection: Choice,
    val startDealId: Long?,
    val playTime: Long,
    val startBalance: Double,
    val startAmount: Double,
    val profitFilterSum: Double,
    val profitFilter: Choice,
    val tradingStrategy: String,
    val technicalIndicator: String,
    val tradingAsset: String,
    val currency: String,
    val startBalanceUsd: Double,
    val finishBalance: Double,
    val finishBalanceUsd: Double,
    val resultBalance: Double,
    val resultBalanceUsd: Double,
) {
    /** One of the options a setting was given, by its analytics value. */
    data class Choice(val value: String)
}
