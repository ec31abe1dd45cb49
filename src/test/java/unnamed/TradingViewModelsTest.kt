/*
 * Drives the app's trading view models through the Koin graph that MainActivity sets up under
 * Robolectric, signing users in with the app's own auth classes. Analytics events are caught by a
 * handler on the "app" java.util.logging logger and gathered in tracked. await pumps the main
 * looper while polling a StateFlow, because the view models post their work there. setUp attaches
 * the handler before the activity starts so that early events are caught, and tearDown stops Koin
 * and detaches the handler.
 */
package unnamed

import android.os.Looper
import com.multiplatform.screens.MainActivity
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each trading view model as the app's Koin gives it after MainActivity starts, for a user signed in through the app. */
@RunWith(RobolectricTestRunner::class)
class TradingViewModelsTest {
    /** What EventsUseCaseImpl wrote to the app's log. */
    private val tracked = mutableListOf<String>()
    /**
     * The handler keeps only messages with the events prefix and stores them without it; all other
     * records are ignored.
     */
    private val log = object : Handler() {
        override fun publish(record: LogRecord) {
            record.message.takeIf { it.startsWith("EventsUseCase: ") }?.let { tracked += it.removePrefix("EventsUseCase: ") }
        }
        override fun flush() {}
        override fun close() {}
    }

    /** Held here, so that the logger keeping the handler is not collected before the app logs. */
    private val appLog = java.util.logging.Logger.getLogger("app")

    @Before
    fun setUp() {
        appLog.addHandler(log)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        stopKoin()
        appLog.removeHandler(log)
    }

    /**
     * Each lookup goes to GlobalContext, so it sees the graph of the current test.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * A getter, so each read uses the current graph's use case.
     */
    private val sheets get() = get<BottomSheetUseCase>().currentSheet

    /** Runs the main looper until [done] holds for the value. */
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T {
        // Tries at most 500 rounds of a looper idle and a 10 ms sleep, about five seconds, then
        // fails showing the last value.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(value)) return value
            Thread.sleep(10)
        }
        throw AssertionError("Still $value")
    }

    /** Signs a new user up and in through the app's auth classes and, if [select], selects the user's real account. */
    private fun signIn(email: String, select: Boolean = true): List<ItemHolder> = runBlocking {
        // The snapshot taken before sign-in makes the wait end only on a new account list, not the
        // previous user's.
        val before = get<SignedInUser>().accounts.value
        get<AuthRepository>().signUpWithEmail(email, "secret1", null, "de").getOrThrow()
        get<DuoSignInPort>().signInWithDuo(email, "secret1", null, null).getOrThrow()
        // first throws if the new list has no REAL account. The list is returned so callers can
        // destructure it.
        get<SignedInUser>().accounts.await { it.isNotEmpty() && it != before }
            .also { if (select) get<SelectedAccountUseCase>().selectAccount(it.first { a -> a.status == Status.REAL }) }
    }

    @Test
    fun accountSheetListsTheUsersAccountsAndSwitches() {
        // The destructuring relies on the real account coming before the demo account.
        val (real, demo) = signIn("ann@mail.example")
        val vm = get<AccountSelectionViewModel>()
        val state = vm.uiState.await { it.accounts.isNotEmpty() && it.user != null }
        assertEquals(listOf(real, demo), state.accounts)
        assertEquals(get<SignedInUser>().id.value, state.user)

        get<BottomSheetUseCase>().send(BottomSheetOpen(BottomSheetType.MainOption))
        // Choosing the demo account with the main options sheet open must switch the selection,
        // close the sheet and log exactly one switch event.
        vm.onEvent(OpenAction(demo))
        get<SelectedAccountUseCase>().selectedAccount.await { it == demo }
        sheets.await { it == null }
        assertEquals(listOf("Switched From Real Account {}"), tracked)

        // An account the user doesn't have fails, and the selection stays.
        val unknown = runBlocking { get<SelectedAccountUseCase>().selectAccount(ItemHolder("0", "USD", Status.REAL)) }
        // An unknown account gives a ResultFailure rather than an exception.
        assertTrue(unknown is ResultFailure)
        assertSame(demo, get<SelectedAccountUseCase>().selectedAccount.value)
    }

    @Test
    fun betPanelShowsTheSocketTheAppOpensAndPings() {
        signIn("bob@mail.example")
        // Waits until the panel is visible, has bet settings and reports the socket as connected.
        get<BetAmountViewModel>().state.await { it.isVisible && it.betSettings != null && it.socketStatus == true }
        // The first outgoing message within ten seconds must be a ping carrying the current
        // session token.
        val ping = runBlocking { withTimeout(10_000) { get<TaskService>().outgoing.receive() } }
        assertTrue(ping.contains("\"ping\"") && get<backend.TradingSocket>().session!! in ping)
    }

    @Test
    fun dealsSheetOpensAndDismissesOnlyTheDealsSheet() {
        val vm = get<DealsViewModel>()
        // OpenBottomSheet makes the deals sheet visible in the view model's state.
        vm.onAction(DealsAction.OpenBottomSheet)
        vm.uiState.await { it.isVisible }
        get<BottomSheetUseCase>().send(BottomSheetOpen(BottomSheetType.Deals))
        // Dismissal clears the current sheet only when that sheet is Deals.
        vm.onAction(DealsAction.DismissBottomSheet)
        vm.uiState.await { !it.isVisible }
        assertNull(sheets.value)

        get<BottomSheetUseCase>().send(BottomSheetOpen(BottomSheetType.MainOption))
        // With the main options sheet open, dismissing from the deals view model leaves it in
        // place.
        vm.onAction(DealsAction.DismissBottomSheet)
        assertEquals(BottomSheetType.MainOption, sheets.value)
    }

    @Test
    fun robotSettingsRunAndStoreTheMode() {
        signIn("cat@mail.example")
        val vm = get<RobotSettingsViewModel>()
        // The cast exposes the robots flow, which holds the stored mode.
        val repository = get<RobotLocalRepository>() as RobotRepositoryImpl
        assertEquals(false, vm.tradingEnabledFlow.value)
        // A successful run turns the trading flag from false to true.
        runBlocking { get<RobotTradingUseCase>().runTrading().getOrThrow() }
        vm.tradingEnabledFlow.await { it == true }

        vm.handleEvent(Event.SetEnabled(true))
        vm.robotStateFlow.await { it == true }
        vm.handleEvent(Event.SelectMode(RobotMode.Optimal))
        repository.robots.await { it == RobotMode.Optimal }
        // Run again, the backend stops the robot (409): the user's stop.
        assertTrue(runBlocking { get<RobotTradingUseCase>().runTrading() }.exceptionOrNull() is CancelledException)
        vm.tradingEnabledFlow.await { it == false }
    }

    @Test
    fun robotStateFollowsTheRobotUser() {
        // The view model is taken before sign-in, so its state has to follow the sign-in that
        // comes afterwards.
        val vm = get<RobotStateViewModel>()
        val real = signIn("dan@mail.example").first()
        val state = vm.state.await { (it as RobotModesState).isRobotUser && it.account != null } as RobotModesState
        assertEquals(real, state.account)
        // For a robot user no option may be locked.
        assertTrue(state.options.none { it.isLocked })
    }

    @Test
    fun robotTradingRefreshesOpensMenusAndTracksItsEvents() {
        val real = signIn("eve@mail.example").first()
        val vm = get<RobotTradingViewModel>()
        // The snack-bar use case is attached to this very view model instance.
        assertSame(vm, (get<SnackBarUseCase>() as AttachedSnackBar).viewModel)
        // The screen collects the state.
        vm.state.launchIn(vm.scope)
        vm.state.await { it.settingsState != null && it.selectedAccount == real && it.user != null }

        vm.handleEvent(RefreshAction)
        // A refresh ends with the trading state true.
        vm.state.await { it.tradingState == true }
        // Selecting a menu item opens the matching sheet.
        vm.handleAction(SelectMenuAction(RobotMenuItem.MainOption))
        assertEquals(BottomSheetType.MainOption, sheets.value)
        vm.handleAction(SelectAccountAction)
        vm.handleAction(SelectValueAction("50"))
        // The account and value actions push only the real account destination, with no arguments.
        assertEquals(listOf(RealAccountDestination::class to emptyList<Any?>()), get<BackStackNavigation>().backStack.value)
        // Each action is logged once, in the order the actions ran.
        assertEquals(
            listOf("Screen Opened {screen=main_options}", "Account Type Selected {type=real}", "Value Selected {value=50}"),
            tracked,
        )
    }

    @Test
    fun robotRunIsRefusedWithAWrongTokenOrAnotherUsersAccount() {
        signIn("fay@mail.example")
        val vm = get<RobotTradingViewModel>()
        // Replacing the stored token makes the next refresh fail, which shows the error sheet.
        get<AuthPreferencesRepository>().saveAuthToken("at-forged")
        vm.handleEvent(RefreshAction)
        sheets.await { it == BottomSheetType.ErrorMessage }
        vm.handleAction(CloseSheetAction)

        // Signed in as another user, the first user's account stays selected.
        val selected = get<SelectedAccountUseCase>().selectedAccount.value
        // Without select, the first user's account stays selected and is not among the second
        // user's accounts.
        assertFalse(selected in signIn("gus@mail.example", select = false))
        vm.handleEvent(RefreshAction)
        sheets.await { it == BottomSheetType.ErrorMessage }
        // A failed refresh leaves the selection unchanged.
        assertEquals(selected, get<SelectedAccountUseCase>().selectedAccount.value)
    }

    @Test
    fun settingsStateReadsItsFlag() {
        val holder = get<SettingsStateHolder>()
        assertFalse(holder.state.value)
        // commit writes the flag synchronously, so the holder's flow can pick it up while the
        // looper is pumped.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit().putBoolean("SETTINGS_ENABLED", true).commit()
        holder.state.await { it }
    }
}
