package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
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
import org.koin.dsl.koinApplication

@OptIn(ExperimentalCoroutinesApi::class)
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

    private class Trading(var result: Result<Unit> = Result.success(Unit)) : RobotTradingUseCase {
        override val tradingState = MutableStateFlow<Boolean?>(null)
        override suspend fun runTrading() = result
    }

    private val real = ItemHolder("1", "Real", Status.REAL)
    private val demo = ItemHolder("2", "Demo", Status.DEMO)
    private val sheets = BottomSheetUseCaseImpl()
    /** As the app's analytics module binds it. */
    private val events = koinApplication { modules(ModuleBuilder.module(ModuleBlock(26))) }.koin.get<EventsUseCase>()

    private fun accounts(switch: suspend (ItemHolder) -> Any? = { Unit }) =
        SelectedAccountUseCase(MutableStateFlow(listOf(real, demo)), real, switch)

    private fun settingsViewModel(
        chat: ChatAuthImpl = ChatAuthImpl(),
        trading: Trading = Trading(),
        repository: RobotRepositoryImpl = RobotRepositoryImpl(),
    ) = RobotSettingsViewModel(chat, trading, accounts(), repository)

    @Before
    fun setUp() {
        Dispatchers.setMain(dispatcher)
        java.util.logging.Logger.getLogger("app").addHandler(log)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        java.util.logging.Logger.getLogger("app").removeHandler(log)
    }

    private fun accountSheet(useCase: SelectedAccountUseCase, user: RobotUserUseCaseImpl) = AccountSelectionViewModel(
        sheets, useCase, user, events,
        object : NavigationHost {
            override fun navigate(destination: KClass<*>, args: List<Any?>, target: NavigationTarget) {}
        },
        settingsViewModel(),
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
        val vm = DealsViewModel(
            object : SelectedDealIdUseCase { override val selectedDealId = MutableStateFlow<Long?>(null) },
            object : DealsActiveUseCase { override val activeDeals = MutableStateFlow(emptyList<Deal>()) },
            sheets, Trading(), object : DealsLocalRepository {}, object : DealsAnalyticsUseCase {},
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
    fun robotSettingsJoinConnectionTradingAndEvents() = runTest(dispatcher) {
        val chat = ChatAuthImpl()
        val trading = Trading()
        val repository = RobotRepositoryImpl()
        val vm = settingsViewModel(chat, trading, repository)
        assertEquals(false, vm.tradingEnabledFlow.value)
        trading.tradingState.value = true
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
    fun robotStateCombinesModesUserAndAccount() = runTest(dispatcher) {
        // Built on a queueing dispatcher, so the state reads its initial value before the sources run.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        val user = RobotUserUseCaseImpl()
        val repository = RobotRepositoryImpl()
        val configFlow = MutableSharedFlow<Any?>()
        val vm = RobotStateViewModel(user, repository, object : ConfigUseCaseImpl {
            override fun settings() = configFlow
            override fun config() = configFlow
            override fun getFlow() = configFlow
        }, accounts())
        assertSame(RobotModesState.initial, vm.state.value)
        Dispatchers.setMain(dispatcher)
        advanceUntilIdle()

        // Before the config arrives, the modes show without an account, the aggressive one locked.
        repository.robots.value = RobotMode.Conservative
        val noAccount = vm.state.value as RobotModesState
        assertEquals(listOf(true, true, true, false), noAccount.options.map { it.isAvailable })
        assertEquals(RobotMode.Conservative, noAccount.options.single { it.isSelected }.mode)
        assertNull(noAccount.account)

        configFlow.emit("config")
        user.user.value = "robot-user"
        val state = vm.state.value as RobotModesState
        assertEquals(real, state.account)
        assertTrue(state.isRobotUser)
        assertTrue(state.options.none { it.isLocked })
    }

    @Test
    fun robotTradingStateAndActions() = runTest(dispatcher) {
        val trading = Trading(Result.failure(IllegalStateException("down")))
        val config = MutableSharedFlow<Any?>()
        val navigated = mutableListOf<Pair<KClass<*>, NavigationTarget>>()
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
            trading,
            object : ConfigUseCase { override fun settings() = config },
            sheets, accounts(), RobotUserUseCaseImpl(),
            object : NavigationHost {
                override fun navigate(destination: KClass<*>, args: List<Any?>, target: NavigationTarget) {
                    navigated += destination to target
                }
            },
            s(0), s(1), s(2), s(3), s(4), s(5), s(6), s(7), s(8), s(9), s(10), s(11), s(12), s(13), s(14), s(15), s(16), s(17),
            events,
            object : SnackBarUseCase { override fun attach(viewModel: ViewModelBase) { attached = viewModel } },
            object : ProfitLossLimitUseCase { override fun isProfitLimitEnabled() = true },
        )
        assertSame(vm, attached)
        assertEquals(stores, vm.getStores())
        vm.state.launchIn(backgroundScope)
        assertSame(RobotTradingUiState.Initial, vm.state.value)
        config.emit("settings")
        assertEquals(RobotTradingUiState(null, "settings", real, null, false, null, true), vm.state.value)

        vm.handleEvent(RefreshAction)
        assertEquals(BottomSheetType.ErrorMessage, sheets.currentSheet.value)
        assertFalse(vm.state.value.isLoading)
        vm.handleAction(CloseSheetAction)
        trading.result = Result.failure(CancelledException())
        vm.handleAction(RefreshAction)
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
        assertTrue(started)
        assertEquals(listOf(RealAccountDestination::class to NavigationTarget.Push), navigated)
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
        val source = MutableSharedFlow<SettingsRepository.Settings>()
        val holder = SettingsStateHolder(SettingsUseCase(
            object : SettingsRepository.Local { override val settings = source },
            object : TradeRepository {}, object : AuthStateRepository {}, object : Navigator {},
        ))
        assertFalse(holder.state.value)
        source.emit(SettingsRepository.Settings(true))
        assertTrue(holder.state.value)
    }
}
