package unnamed

import kotlinx.coroutines.flow.Flow

/** The bet amount panel: whether it shows, the trading socket's status and the bet settings. */
data class BetAmountState(val isVisible: Boolean, val socketStatus: Any?, val betSettings: Any?)

/** Hidden, before the sources have reported. */
val BetAmountDefault = BetAmountState(false, null, null)

fun Triple<Boolean, Any?, Any?>.toBetAmountState() = BetAmountState(first, second, third)

interface CurrentBetUseCase {
    val betFlow: Flow<Any?>
}

interface ShowUseCase {
    val isShowFlow: Flow<Visibility>

    data class Visibility(val isVisible: Boolean)
}
