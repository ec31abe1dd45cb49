package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TradingViewModelsTest {
    private val dispatcher = UnconfinedTestDispatcher()

    /** What EventsUseCaseImpl wrote to the app's log. */
    private val tracked = mutableListOf<String>()
    private val log = object : Handler() {
        override fun publish(record: LogRecord) {
            record.message.takeIf { it.startsWith("EventsUseCase: ") }?.let { tracked += it.removePrefix("EventsUseCase: ") }
        }
        override fun flush() {}
        override fun close() {}
    }

    private val real = ItemHolder("1", "Real", Status.REAL)
    private val demo = ItemHolder("2", "Demo", Status.DEMO)
    private val sheets = BottomSheetUseCaseImpl()
    /** Analytics and the backend client (the stand-in's), as the app's modules bind them. */
    private val koin = koinApplication { modules(ModuleBuilder.module(ModuleBlock(26)), networkModule) }.koin
    private val events = koin.get<EventsUseCase>()
    private fun trading(accounts: SelectedAccountProvider = accounts()) = RobotTradingUseCaseImpl(koin.get(BackendQualifier), accounts)
    private val config = RemoteConfigUseCase(koin.get(BackendQualifier))
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)

    private fun accounts(switch: suspend (ItemHolder) -> Any? = { Unit }) =
        SelectedAccountUseCase(MutableStateFlow(listOf(real, demo)), real, switch)

    private fun settingsViewModel(
        chat: ChatAuthImpl = ChatAuthImpl(),
        trading: RobotTradingUseCase = trading(),
        repository: RobotRepositoryImpl = RobotRepositoryImpl(),
    ) = RobotSettingsViewModel(chat, trading, accounts(), repository)

    @Before
    fun setUp() {
        Dispatchers.setMain(dispatcher)
        java.util.logging.Logger.getLogger("app").addHandler(log)
    }

    @After
    fun tearDown() {
        koin.close()
        Dispatchers.resetMain()
        java.util.logging.Logger.getLogger("app").removeHandler(log)
    }

    private fun accountSheet(useCase: SelectedAccountUseCase, user: RobotUserUseCaseImpl) = AccountSelectionViewModel(
        sheets, useCase, user, events, BackStackNavigation(), settingsViewModel(),
        object : AccountDialogProvider {
            override val openFromFlow = MutableStateFlow<Any?>("menu")
        },
    )

    @Test
    fun accountSheetBuildsStateAndSwitchesAwayFromReal() = runTest(dispatcher) {
        val useCase = accounts()
        val user = RobotUserUseCaseImpl()
        val vm = accountSheet(useCase, user)
        assertEquals(AccountUiState(emptyList(), null), vm.uiState.value)
        user.user.value = "u1"
        assertEquals(AccountUiState(listOf(real, demo), "u1"), vm.uiState.value)

        sheets.send(BottomSheetOpen(BottomSheetType.MainOption))
        vm.onEvent(OpenAction(demo))
        assertEquals(listOf("Switched From Real Account {}"), tracked)
        assertSame(demo, useCase.selectedAccount.value)
        assertNull(sheets.currentSheet.value)

        // From a demo account nothing is tracked.
        vm.onEvent(OpenAction(real))
        assertEquals(1, tracked.size)
        sheets.send(BottomSheetOpen(BottomSheetType.MainOption))
        vm.onEvent(CloseAction)
        assertNull(sheets.currentSheet.value)
    }

    @Test
    fun failedSelectionKeepsTheSheetOpen() = runTest(dispatcher) {
        val useCase = accounts { ResultFailure(IllegalStateException("offline")) }
        val vm = accountSheet(useCase, RobotUserUseCaseImpl())
        sheets.send(BottomSheetOpen(BottomSheetType.MainOption))
        vm.dispatchAction(OpenAction(demo))
        // Tracked before the selection fails.
        assertEquals(1, tracked.size)
        assertSame(real, useCase.selectedAccount.value)
        assertEquals(BottomSheetType.MainOption, sheets.currentSheet.value)
    }

    @Test
    fun betAmountWaitsForAllThreeSources() = runTest(dispatcher) {
        val visibility = MutableSharedFlow<ShowUseCase.Visibility>()
        val bet = MutableSharedFlow<Any?>()
        val socket = ServiceLifecycle()
        val vm = BetAmountViewModel(
            object : CurrentBetUseCase { override val betFlow = bet },
            socket,
            object : ShowUseCase { override val isShowFlow = visibility },
        )
        visibility.emit(ShowUseCase.Visibility(true))
        assertSame(BetAmountDefault, vm.state.value)
        bet.emit("10 USD")
        assertEquals(BetAmountState(true, false, "10 USD"), vm.state.value)
        socket.webSocketFlow.value = true
        assertEquals(BetAmountState(true, true, "10 USD"), vm.state.value)
    }

    @Test
    fun dealsSheetDismissesTheSharedSheetOnlyWhenDealsShows() = runTest(dispatcher) {
        val deals = DealsUseCaseImpl()
        val vm = DealsViewModel(
            deals, deals, sheets, trading(), object : DealsLocalRepository {}, object : DealsAnalyticsUseCase {},
        )
        assertFalse(vm.uiState.value.isVisible)
        vm.onAction(DealsAction.OpenBottomSheet)
        assertTrue(vm.uiState.value.isVisible)

        sheets.send(BottomSheetOpen(BottomSheetType.Deals))
        vm.onAction(DealsAction.DismissBottomSheet)
        assertFalse(vm.uiState.value.isVisible)
        assertNull(sheets.currentSheet.value)

        sheets.send(BottomSheetOpen(BottomSheetType.MainOption))
        vm.onAction(DealsAction.OpenBottomSheet)
        vm.onAction(DealsAction.DismissBottomSheet)
        assertFalse(vm.uiState.value.isVisible)
        assertEquals(BottomSheetType.MainOption, sheets.currentSheet.value)
    }

    @Test
    fun robotSettingsJoinConnectionTradingAndEvents() = runTest {
        val chat = ChatAuthImpl()
        val trading = trading()
        val repository = RobotRepositoryImpl()
        val vm = settingsViewModel(chat, trading, repository)
        assertEquals(false, vm.tradingEnabledFlow.value)
        trading.runTrading()
        assertEquals(true, vm.tradingEnabledFlow.value)

        // The robot state shows only while the chat user is connected.
        repository.robotState.value = true
        assertNull(vm.robotStateFlow.value)
        chat.userState.value = "chat-user"
        assertEquals(true, vm.robotStateFlow.value)

        vm.handleEvent(Event.SelectMode(RobotMode.Optimal))
        vm.handleEvent(Event.SetEnabled(false))
        assertEquals(RobotMode.Optimal, repository.robots.value)
        assertEquals(false, vm.robotStateFlow.value)
    }

    @Test
    fun robotStateCombinesModesUserAndAccount() = runTest {
        // On a queueing dispatcher the state reads its initial value before the sources run.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        val user = RobotUserUseCaseImpl()
        val repository = RobotRepositoryImpl()
        val vm = RobotStateViewModel(user, repository, config, accounts())
        assertSame(RobotModesState.initial, vm.state.value)

        // Once the config has come, the account shows; for others than robot users the aggressive mode is locked.
        repository.robots.value = RobotMode.Conservative
        val plain = vm.state.first { (it as RobotModesState).account != null } as RobotModesState
        assertEquals(listOf(true, true, true, false), plain.options.map { it.isAvailable })
        assertEquals(RobotMode.Conservative, plain.options.single { it.isSelected }.mode)
        assertFalse(plain.isRobotUser)

        user.user.value = "robot-user"
        advanceUntilIdle()
        val state = vm.state.value as RobotModesState
        assertEquals(real, state.account)
        assertTrue(state.isRobotUser)
        assertTrue(state.options.none { it.isLocked })
    }

    @Test
    fun robotTradingStateAndActions() = runTest {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        val accounts = SelectedAccountUseCase(MutableStateFlow(listOf(real, demo)), null) { Unit }
        val navigation = BackStackNavigation()
        var attached: ViewModelBase? = null
        var started = false
        val stores = listOf<Store>(
            object : ProfitLimitStore {}, object : RobotAccountStore {}, object : DurationSelectionStore {},
            object : IndicatorSelectionStore {}, object : ProfitLimitReachedStore {}, object : RobotAccountSelectionStore {},
            object : RobotAmountStore {}, object : RobotAssetSelectionStore {}, object : RobotAssetStore {},
            object : RobotBetStore {}, object : RobotCurrentInvestmentStore {}, object : RobotDurationStore {},
            object : RobotErrorStore {}, object : RobotFooterStore {}, object : RobotIndicatorStore {},
            object : ProfitLimitStore {}, object : RobotStrategyStore {}, object : StrategySelectionStore {},
        )
        @Suppress("UNCHECKED_CAST")
        fun <T> s(i: Int) = stores[i] as T
        val vm = RobotTradingViewModel(
            trading(accounts), config, sheets, accounts, RobotUserUseCaseImpl(),
            navigation,
            s(0), s(1), s(2), s(3), s(4), s(5), s(6), s(7), s(8), s(9), s(10), s(11), s(12), s(13), s(14), s(15), s(16), s(17),
            events,
            object : SnackBarUseCase { override fun attach(viewModel: ViewModelBase) { attached = viewModel } },
            PreferencesProfitLossLimit(prefs.apply { edit().putBoolean("PROFIT_LIMIT_ENABLED", true).commit() }),
        )
        assertSame(vm, attached)
        assertEquals(stores, vm.getStores())
        vm.state.launchIn(backgroundScope)
        assertSame(RobotTradingUiState.Initial, vm.state.value)
        assertEquals(
            RobotTradingUiState(null, config.settings().first(), null, null, false, null, true),
            vm.state.first { it.settingsState != null },
        )
        suspend fun refresh() = vm.handleEvent(RefreshAction).also { advanceUntilIdle(); vm.state.first { !it.isLoading } }

        // Without an account the backend refuses the run.
        refresh()
        assertEquals(BottomSheetType.ErrorMessage, sheets.currentSheet.value)
        vm.handleAction(CloseSheetAction)
        accounts.selectAccount(real)
        refresh()
        assertEquals(true, vm.state.value.tradingState)
        // Run again while trading: the backend stops the robot, with no error sheet.
        refresh()
        assertEquals(false, vm.state.value.tradingState)
        assertNull(sheets.currentSheet.value)

        vm.handleAction(StartTradingAction { started = true })
        vm.handleAction(SelectAccountAction)
        mapOf(
            RobotMenuItem.MainOption to BottomSheetType.MainOption,
            RobotMenuItem.RiskManagement to BottomSheetType.RiskManagement,
            RobotMenuItem.ProfitLossLimit to BottomSheetType.ProfitAndLossLimit,
        ).forEach { (item, sheet) ->
            vm.handleAction(SelectMenuAction(item))
            assertEquals(sheet, sheets.currentSheet.value)
        }
        vm.handleAction(SelectValueAction("50"))
        advanceUntilIdle()
        assertTrue(started)
        assertEquals(listOf(RealAccountDestination::class to emptyList<Any?>()), navigation.backStack.value)
        assertEquals(
            listOf(
                "Account Type Selected {type=real}", "Screen Opened {screen=main_options}",
                "Screen Opened {screen=risk_management}", "Value Selected {value=50}",
            ),
            tracked,
        )
    }

    @Test
    fun settingsStateFollowsTheSettings() = runTest(dispatcher) {
        val holder = SettingsStateHolder(SettingsUseCase(
            PreferencesSettingsRepository(DataStorePreferences(prefs)),
            object : TradeRepository {}, object : AuthStateRepository {}, object : Navigator {},
        ))
        assertFalse(holder.state.value)
        prefs.edit().putBoolean("SETTINGS_ENABLED", true).commit()
        assertTrue(holder.state.value)
    }
}
