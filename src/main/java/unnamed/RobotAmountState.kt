/*
 * Holds an amount text and a currency sign, either possibly null.
 */
package unnamed

internal data class RobotAmountState(
    val amountValue: String?,
    val currencySign: String?,
)
