package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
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

@OptIn(ExperimentalCoroutinesApi::class)
class TradingViewModelsTest {
    private val dispatcher = UnconfinedTestDispatcher()

    private class Sheets : BottomSheetUseCase {
        override val currentSheet = MutableStateFlow<BottomSheetType?>(null)
        val sent = mutableListOf<BottomSheetOpen>()
        var dismissed = 0
        var closed = 0
        override fun send(open: BottomSheetOpen) { sent += open }
        override fun send(command: SheetCommand) {}
        override fun dismiss() { dismissed++ }
        override fun close() { closed++ }
    }

    private class Events : EventsUseCase {
        val tracked = mutableListOf<AnalyticsEvent>()
        override fun track(event: AnalyticsEvent) { tracked += event }
        override fun trackEvent(event: AnalyticsEvent) { tracked += event }
    }

    private class Trading(var result: Result<Unit> = Result.success(Unit)) : RobotTradingUseCase {
        override val tradingState = MutableStateFlow<Boolean?>(null)
        override suspend fun runTrading() = result
    }

    private val real = ItemHolder("1", "Real", Status.REAL)
    private val demo = ItemHolder("2", "Demo", Status.DEMO)
    private val sheets = Sheets()
    private val events = Events()

    private fun accounts(switch: suspend (ItemHolder) -> Any? = { Unit }) =
        SelectedAccountUseCase(MutableStateFlow(listOf(real, demo)), real, switch)

    private fun settingsViewModel(
        chat: ChatAuthImpl = ChatAuthImpl(),
        trading: Trading = Trading(),
        repository: RobotRepositoryImpl = RobotRepositoryImpl(),
    ) = RobotSettingsViewModel(chat, trading, accounts(), repository)

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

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

        vm.onEvent(OpenAction(demo))
        assertEquals(listOf(AnalyticsEvent.switchedFromReal), events.tracked)
        assertSame(demo, useCase.selectedAccount.value)
        assertEquals(1, sheets.dismissed)

        // From a demo account nothing is tracked.
        vm.onEvent(OpenAction(real))
        assertEquals(1, events.tracked.size)
        vm.onEvent(CloseAction)
        assertEquals(3, sheets.dismissed)
    }

    @Test
    fun failedSelectionKeepsTheSheetOpen() = runTest(dispatcher) {
        val useCase = accounts { ResultFailure(IllegalStateException("offline")) }
        val vm = accountSheet(useCase, RobotUserUseCaseImpl())
        vm.dispatchAction(OpenAction(demo))
        // Tracked before the selection fails.
        assertEquals(1, events.tracked.size)
        assertSame(real, useCase.selectedAccount.value)
        assertEquals(0, sheets.dismissed)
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

        sheets.currentSheet.value = BottomSheetType.Deals
        vm.onAction(DealsAction.DismissBottomSheet)
        assertFalse(vm.uiState.value.isVisible)
        assertEquals(1, sheets.dismissed)

        sheets.currentSheet.value = BottomSheetType.MainOption
        vm.onAction(DealsAction.OpenBottomSheet)
        vm.onAction(DealsAction.DismissBottomSheet)
        assertFalse(vm.uiState.value.isVisible)
        assertEquals(1, sheets.dismissed)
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
        assertEquals(BottomSheetType.ErrorMessage, sheets.sent.single().type)
        assertFalse(vm.state.value.isLoading)
        trading.result = Result.failure(CancelledException())
        vm.handleAction(RefreshAction)
        assertEquals(1, sheets.sent.size)

        vm.handleAction(StartTradingAction { started = true })
        vm.handleAction(CloseSheetAction)
        vm.handleAction(SelectAccountAction)
        vm.handleAction(SelectMenuAction(RobotMenuItem.MainOption))
        vm.handleAction(SelectMenuAction(RobotMenuItem.RiskManagement))
        vm.handleAction(SelectMenuAction(RobotMenuItem.ProfitLossLimit))
        vm.handleAction(SelectValueAction("50"))
        assertTrue(started)
        assertEquals(1, sheets.closed)
        assertEquals(listOf(RealAccountDestination::class to NavigationTarget.Push), navigated)
        assertEquals(
            listOf(BottomSheetType.MainOption, BottomSheetType.RiskManagement, BottomSheetType.ProfitAndLossLimit),
            sheets.sent.drop(1).map { it.type },
        )
        assertEquals(
            listOf(
                AccountTypeSelected(AccountType.RealAccount), ScreenOpened(ScreenName.MainOptions),
                ScreenOpened(ScreenName.RiskManagement), ValueSelected("50"),
            ),
            events.tracked,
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
