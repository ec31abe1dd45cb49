/*
 * Matches Koin's definition signature: the stored index picks one of 30 branches, and invoke
 * builds that branch's object by pulling each constructor argument from the given scope by type.
 * One class can therefore back many registrations that differ only in factoryIndex. Every type a
 * branch asks for must be resolvable in the scope when invoke runs, or construction stops at the
 * first missing type. Several branches ask for types that another branch here constructs, such as
 * BalanceUseCase, QuotesRepository and ChatSession.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the single instance registered under [factoryIndex].
class ServiceFactory(val factoryIndex: Int) : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    /**
     * Constructs a fresh object on every call; any reuse comes from how the caller registers this
     * function.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // The dispatch is fixed for the object's lifetime because factoryIndex is a val, so a
        // ServiceFactory(3) always yields a BalanceUseCase.
        return when (this.factoryIndex) {

        0 -> {

            // Arguments are resolved top to bottom, so if TradeRepository has no definition the
            // lookup fails after SettingsRepository.Local has already been obtained.
            SettingsUseCase(
                scope.get<SettingsRepository.Local>(),
                scope.get<TradeRepository>(),
                scope.get<AuthStateRepository>(),
                scope.get<Navigator>(),
            )
        }
        1 -> {

            // BalanceUseCase is the type that case 3 constructs, so resolving it may pull in that
            // branch's own four lookups.
            TradingInteractor(
                scope.get<MarketDataRepository>(),
                scope.get<BottomSheetUseCase>(),
                scope.get<ChatAuth>(),
                scope.get<ChatRepository>(),
                scope.get<BalanceUseCase>(),
                scope.get<EventsUseCase>(),
                scope.get<AnalyticsHolder>(),
                scope.get<ChatPolicy>(),
            )
        }
        2 -> {

            ChatInteractor(
                scope.get<ChatDataSource>(),
                scope.get<EventsUseCase>(),
            )
        }
        3 -> {

            BalanceUseCase(
                scope.get<UserRepository>(),
                scope.get<TradeRepository>(),
                scope.get<TradeDataSource>(),
                scope.get<LoggerService>(),
            )
        }
        4 -> {

            PositionUseCase(
                scope.get<TradeDataSource>(),
                scope.get<ChatAuth>(),
                scope.get<EventsUseCase>(),
                scope.get<SessionStore>(),
                scope.get<NotificationService>(),
            )
        }
        5 -> {
            AuthPreferencesRepository(scope.get<PreferencesDataSource>())
        }
        6 -> {
            QuotesRepository(scope.get<QuotesProvider>())
        }
        7 -> {

            // Needs a ChatSession, the type that case 9 builds from ChatSync and
            // BuildInfoProvider.
            ChatMessageUseCase(
                scope.get<EventsUseCase>(),
                scope.get<ChatSession>(),
                scope.get<ChatLocalStore>(),
            )
        }
        8 -> {

            ConfigRepositoryImpl(
                scope.get<ConfigUseCase>(),
                scope.get<ConfigDataSource>(),
            )
        }
        9 -> {

            ChatSession(
                scope.get<ChatSync>(),
                scope.get<BuildInfoProvider>(),
            )
        }
        10 -> {

            MarketRepository(
                scope.get<MarketDataSource>(),
                scope.get<EventsUseCase>(),
            )
        }
        11 -> {

            TradeHistoryUseCase(
                scope.get<EventsUseCase>(),
                scope.get<RobotUserHolder>(),
                scope.get<UserRepository>(),
                scope.get<ConfigUseCase>(),
                scope.get<TimeProvider>(),
                scope.get<ReferralUseCase>(),
            )
        }
        12 -> {

            ChatScreenUseCase(
                scope.get<AccountRepository>(),
                scope.get<ChatSync>(),
                scope.get<BuildInfoProvider>(),
                scope.get<CurrencyRepository>(),
                scope.get<ThemeRepository>(),
                scope.get<ChatAuth>(),
                scope.get<EventsUseCase>(),
                scope.get<ReceiverBinding>(),
                scope.get<ConnectivityService>(),
                scope.get<ChatMessageMapper>(),
                scope.get<MarketDataRepository>(),
            )
        }
        13 -> {
            ConnectivityService(null)
        }
        14 -> {
            FeatureFlags(true)
        }
        15 -> {
            EmptyCache()
        }
        16 -> {
            HttpInterceptor(scope.get<MessageProcessor>())
        }
        17 -> {
            // The cast on the next step assumes the registered ConfigUseCase is a
            // ConfigUseCaseImpl; any other implementation throws ClassCastException after the view
            // model is created but before anything is launched.
            val configUseCase = scope.get<ConfigUseCase>()
            val viewModel = BaseViewModelImpl()

            // distinctUntilChanged drops consecutive equal emissions, so a config that is
            // re-emitted unchanged reaches the launched work only once in a row.
            val flow = (configUseCase as ConfigUseCaseImpl).getFlow().distinctUntilChanged()
            // The launch is requested before the view model is returned, and it is bound to the
            // view model's own scope with Dispatchers.Main, so its lifetime follows that scope.
            FlowLauncher.launch(FlowTransform(flow, 18), viewModel.getViewModelScope(), Dispatchers.Main, false)

            viewModel
        }
        18 -> {
            val logger = StringLogger(0)
            LogHelper.log("")
            logger
        }
        19 -> {
            SessionCache()
        }
        20 -> {
            SessionHolder()
        }
        21 -> {

            ChatUseCase(
                scope.get<ChatMediaUseCase>(),
                scope.get<ChatMediaConfig>(),
                scope.get<BottomSheetUseCase>(),
                scope.get<EventsUseCase>(),
                scope.get<AccountRepository>(),
                scope.get<ChartRepository>(),
                scope.get<ChatBannerUseCase>(),
                scope.get<LocaleProvider>(),
                scope.get<PortfolioRepository>(),
                scope.get<ProfileRepository>(),
            )
        }
        22 -> {

            // Arguments are positional: reordering these lines changes which resolved type feeds
            // which constructor parameter, so the order must match the constructor's.
            ModerationUseCase(
                scope.get<ModerationRepository>(),
                scope.get<UserRepository>(),
                scope.get<ClockProvider>(),
                scope.get<PortfolioRepository>(),
                scope.get<BottomSheetUseCase>(),
                scope.get<BalanceUseCase>(),
                scope.get<TradeTotalsUseCase>(),
                scope.get<AccountRepository>(),
                scope.get<EventsUseCase>(),
                scope.get<QuotesRepository>(),
                scope.get<TickerRepository>(),
                scope.get<ChartRepository>(),
                scope.get<ModerationHistory>(),
                scope.get<CurrencyRepository>(),
                scope.get<ThemeRepository>(),
                scope.get<LayoutConfig>(),
                scope.get<ModerationConfig>(),
                scope.get<SearchRepository>(),
            )
        }
        23 -> {

            // Both this branch and case 22 take a QuotesRepository, the type that case 6 builds
            // around a QuotesProvider.
            OrdersUseCase(
                scope.get<ClockProvider>(),
                scope.get<ChatNotifier>(),
                scope.get<OrderRepository>(),
                scope.get<BottomSheetUseCase>(),
                scope.get<QuotesRepository>(),
                scope.get<TickerRepository>(),
                scope.get<ChartRepository>(),
                scope.get<EventsUseCase>(),
                scope.get<AccountRepository>(),
            )
        }
        24 -> {
            OrderBookUseCase(scope.get<OrderRepository>(), scope.get<AccountRepository>())
        }
        25 -> {

            ChatRoomUseCase(
                scope.get<ChatSync>(),
                scope.get<ChatSettings>(),
                scope.get<AnalyticsHolder>(),
                scope.get<NotificationRepository>(),
                scope.get<AccountRepository>(),
                scope.get<EventsUseCase>(),
                scope.get<ChatRoomDataSource>(),
                scope.get<ChatRoomRepository>(),
            )
        }
        26 -> {
            StringPreference("", StringPreferenceKey::class)
        }
        27 -> {
            TokenProvider(scope.get<TokenDataSource>(), scope.get<DeviceRepository>(), scope.get<BuildInfoProvider>())
        }
        28 -> {
            OverlayHandler(false, OverlayState::class)
        }

        else -> {
            // Any index outside 0..28, such as 29 or -1, lands here and builds an
            // OverlayHandlerImpl with true rather than failing, unlike case 28, which builds the
            // plain OverlayHandler with false.
            OverlayHandlerImpl(true, OverlayImplState::class)
        }

        }
    }

}
