/*
 * Analytics event for the end of an automatic one-deal trading run. Its name is the trading event
 * name plus a fixed suffix, and each entry in eventParams is converted with value() into the
 * event's parameter map.
 */
package unnamed

/**
 * oneclick_deals and loss_limit are always sent as false, whatever eventParams holds. method,
 * asset_selection and profit_filter unwrap one extra value layer before conversion. Start and
 * finish balances are reported both as-is and in USD.
 */
data class TradingOneDealFinish(
    private val eventParams: OneDealParams,
) : BaseAnalyticsEvent(
    name = EventNames.trading + " - Finish One Deal Auto",
    params = mapOf(
        "type"                  to eventParams.eventType.value(),
        "method"                to eventParams.method.value.value(),
        "asset_selection"       to eventParams.assetSelection.value.value(),
        "start_deal_id"         to eventParams.startDealId.value(),

        "oneclick_deals"        to false.value(),
        "play_time"             to eventParams.playTime.value(),
        "start_balance"         to eventParams.startBalance.value(),

        "start_amount"          to eventParams.startAmount.value(),
        "profit_filter_sum"     to eventParams.profitFilterSum.value(),
        "profit_filter"         to eventParams.profitFilter.value.value(),

        "trading_strategy"      to eventParams.tradingStrategy.value(),
        "technical_indicator"   to eventParams.technicalIndicator.value(),
        "trading_asset"         to eventParams.tradingAsset.value(),
        "loss_limit"            to false.value(),

        "currency"              to eventParams.currency.value(),
        "start_balance_usd"     to eventParams.startBalanceUsd.value(),
        "finish_balance"        to eventParams.finishBalance.value(),

        "finish_balance_usd"    to eventParams.finishBalanceUsd.value(),
        "result_balance"        to eventParams.resultBalance.value(),
        "result_balance_usd"    to eventParams.resultBalanceUsd.value(),

    )
), AnalyticsEvent
