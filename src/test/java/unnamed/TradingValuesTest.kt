/*
 * Tests analytics parameter maps, SwitchingEmitter, SelectorFunction and the equality, hashing and
 * text of value types on the plain JVM. SwitchingEmitter and SelectorFunction choose their
 * behaviour by an integer kind, so each assertion pins the mapping for one kind. runTest's virtual
 * clock lets the 500 ms hold of kind 19 be checked without real waiting.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class TradingValuesTest {

    @Test
    fun finishOneDealAutoSendsTwentyParamsInOrder() {
        // One choice object fills all three choice parameters, so only the key order and the
        // rendered values are tested.
        val choice = OneDealParams.Choice("auto")
        val event = TradingOneDealFinish(OneDealParams(
            "robot", choice, choice, 7L, 60L, 100.0, 5.0, 1.5, choice, "trend", "rsi", "EURUSD", "USD",
            100.0, 110.0, 110.0, 10.0, 10.0,
        ))
        assertEquals("Trading - Finish One Deal Auto", event.name)
        // The map's key order is fixed: twenty keys in this exact order.
        assertEquals(
            listOf(
                "type", "method", "asset_selection", "start_deal_id", "oneclick_deals", "play_time", "start_balance",
                "start_amount", "profit_filter_sum", "profit_filter", "trading_strategy", "technical_indicator",
                "trading_asset", "loss_limit", "currency", "start_balance_usd", "finish_balance", "finish_balance_usd",
                "result_balance", "result_balance_usd",
            ),
            event.params.keys.toList(),
        )
        // Some parameters are rendered as the string "false", and the long 7 as the text "7".
        assertEquals("false", event.params["oneclick_deals"])
        assertEquals("false", event.params["loss_limit"])
        assertEquals("auto", event.params["method"])
        assertEquals("7", event.params["start_deal_id"])
    }

    /**
     * Each value goes through the emitter in turn, and the recording collector keeps only what the
     * emitter forwards. Drops and transformations therefore show up in the returned list.
     */
    private suspend fun emitted(kind: Int, vararg values: Any?): List<Any?> {
        val out = mutableListOf<Any?>()
        val emitter = SwitchingEmitter(FlowCollector { out += it }, kind)
        values.forEach { emitter.emit(it) }
        return out
    }

    @Test
    fun switchingEmitterKinds() = runTest {
        val settings = UserSettings(false, listOf("a", "b"), "b")
        val bare = AppConfigHolder(AppConfigHolder.Config("https://t.example"), settings, AppConfigHolder.Retry(3))
        val given = AppConfigHolder(
            AppConfigHolder.Config("https://t.example", privacyPolicy = "p", terms = "t", privacyInfo = "i", agreement = "g"),
            settings.copy(isEnabled = true), AppConfigHolder.Retry(3),
        )
        // Kinds 3 to 6 each emit one link. With the link fields left empty they fall back to fixed
        // default URLs; with them set, the given values are emitted in the same order.
        assertEquals(
            listOf(
                "https://app.example/privacy-policy", "https://app.example/terms",
                "https://platform.example/information/privacy", "https://platform.example/information/agreement",
            ),
            (3..6).flatMap { emitted(it, bare) },
        )
        assertEquals(listOf("p", "t", "i", "g"), (3..6).flatMap { emitted(it, given) })
        // Kind 9 appends the trading path to the config's base URL, and the last flag differs
        // between the two holders.
        assertEquals(listOf(NavigationTarget("https://t.example/trading", false, true)), emitted(9, bare))
        assertEquals(listOf(NavigationTarget("https://t.example/trading", false, false)), emitted(9, given))
        // For the inputs true then false, kind 0 forwards only false and kind 14 only true.
        assertEquals(listOf(false), emitted(0, true, false))
        assertEquals(listOf(true), emitted(14, true, false))
        // Kind 1 maps both a string and null to true.
        assertEquals(listOf(true, true), emitted(1, "x", null))
        assertEquals(listOf(listOf("a", "b")), emitted(11, settings))
        // Kind 20 converts the Double price to a Float.
        assertEquals(listOf(1.5f), emitted(20, PriceSource(1.5)))
        val marker = object : EventMarker<Int> {}
        // An unhandled kind drops plain values and forwards only the EventMarker.
        assertEquals(listOf(marker), emitted(99, "dropped", marker))
    }

    @Test
    fun switchingEmitterHoldsKind19For500Ms() = runTest {
        val out = mutableListOf<Any?>()
        val job = launch { SwitchingEmitter(FlowCollector { out += it }, 19).emit("query") }
        // advanceTimeBy runs only tasks due before the new virtual time, so nothing is emitted at
        // 499 ms. Two more milliseconds cross the 500 ms mark.
        testScheduler.advanceTimeBy(499)
        assertEquals(emptyList<Any?>(), out)
        testScheduler.advanceTimeBy(2)
        assertEquals(listOf("query"), out)
        job.cancel()
    }

    @Test
    fun selectorFunctionKinds() {
        // Kinds 0 and 2 give false and true for null input, kind 3 gives true for a deal intent
        // URI, and kind 6 turns true into false.
        assertEquals(false, SelectorFunction(0)(null))
        assertEquals(true, SelectorFunction(2)(null))
        assertEquals(true, SelectorFunction(3)(IntentUri("app://deal")))
        assertEquals(false, SelectorFunction(6)(true))
        // Kind 7 unwraps the holder's value, kind 11 gives Unit, and kind 13 reads the settings'
        // selected entry.
        assertEquals(42, SelectorFunction(7)(object : ValueHolder { override val value = 42 }))
        assertEquals(Unit, SelectorFunction(11)(object : ActionEvent {}))
        assertEquals("b", SelectorFunction(13)(UserSettings(true, emptyList(), "b")))
    }

    @Test
    fun valueTypesEqualityHashAndText() {
        assertEquals(ModerationBet(Asset(2), Indicator("rsi")), ModerationBet(Asset(2), Indicator("rsi")))
        assertNotEquals(ModerationBet(Asset(2), null), ModerationBet(Asset(2), Indicator("rsi")))
        // The hash without an indicator is pinned to 62 for Asset(2).
        assertEquals(62, ModerationBet(Asset(2), null).hashCode())

        val withdraw = WithdrawState("https://w.example", listOf("c=1"), true)
        assertEquals(WithdrawState("https://w.example", listOf("c=1"), true), withdraw)
        // The hash folds url, then isLoading, then cookiesData with factor 31, where 1231 is the
        // hash of true. So the field order differs from the constructor's order of url, cookies,
        // flag.
        assertEquals((("https://w.example".hashCode() * 31 + 1231) * 31) + listOf("c=1").hashCode(), withdraw.hashCode())
        // toString follows the same field order as the hash, not the constructor's.
        assertEquals("WithdrawState(url=https://w.example, isLoading=true, cookiesData=[c=1])", withdraw.toString())

        assertEquals(RobotAmountState("10", "$"), RobotAmountState("10", "$"))
        assertEquals(OnStoryCardClick(Story("s1")), OnStoryCardClick(Story("s1")))
        assertEquals(AvatarUrl("https://a.example/1.png"), AvatarUrl("https://a.example/1.png"))
        // AvatarUrl prints under the name PlatformUserAvatar.
        assertEquals("PlatformUserAvatar(url=u)", AvatarUrl("u").toString())

        // A WebView source prefixes the code with "wv_", and the default source leaves it bare.
        assertEquals("wv_404", ErrorDialogData(code = "404", from = ErrorSource.WebView).resolveCode())
        assertEquals("404", ErrorDialogData(code = "404").resolveCode())
    }
}
