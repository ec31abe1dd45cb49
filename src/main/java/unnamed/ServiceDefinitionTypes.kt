/*
 * Declares empty interfaces and classes that only take constructor parameters, which the
 * ServiceDefinitions branches build or look up. No parameter is declared val or var and no class
 * has a body, so no instance keeps its arguments; the file-wide UNUSED_PARAMETER suppression
 * silences the warnings this causes. A branch therefore depends only on each class's name and on
 * the count, types and order of its constructor parameters, and reordering or retyping one breaks
 * every positional call.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase

// What the ServiceDefinitions branches build: plain classes taking the dependencies their branch
// looks up, in that order, and the types only looked up there.

interface UserIdsUseCase
interface TraderIdProvider
interface ShellStorage
interface GateUseCase
interface FirebaseUseCase
interface AnalyticsEvents

class RequestClientHolder(retries: Int, enabled: Boolean)
class UserIdsSubscriber
class TraderIdSubscriber
class InMemoryStore
/**
 * ResourceProvider is the one class here that implements an interface, AppResProvider, so it can
 * be passed wherever that type is asked for; ResourceService below takes the concrete class
 * instead.
 */
class ResourceProvider : AppResProvider
class UiStateStore
class MessageDispatcher
class WebViewState
class HistoryStore
class LifecycleState
class CrashReporter(flags: Int)
class SharedStateHolder(store: UiStateStore)
class OriginProvider(config: AppConfig)
class ConfigWatcher(configUseCase: ConfigUseCase, source: ConfigDataSource)
class EventsForwarder(eventsUseCase: EventsUseCase, events: AnalyticsEvents)
class SyncService(chatSync: ChatSync, sessionStore: SessionStore, time: TimeProvider)
class AssetSelectionUseCase(markets: MarketRepository, quotes: QuotesRepository)
class ResourceService(resources: ResourceProvider, locale: LocaleProvider, theme: ThemeProvider, images: ImageCache)

class TradeStateUseCase(
    currentBetUseCase: CurrentBetUseCase,
    selectedAssetUseCase: AssetSelectionUseCase,
    robotTradingUseCase: RobotTradingUseCase,
)

/**
 * Two parameters have the type ConfigUseCase, so the compiler cannot catch them being swapped at a
 * call. realAccountProvider needs the concrete SelectedAccountUseCase, not the
 * SelectedAccountProvider interface it implements.
 */
class WebScriptsService(
    urlProvider: UrlProvider,
    assetsUseCase: AssetSelectionUseCase,
    captchaConfigUseCase: ConfigUseCase,
    scriptsManager: WebViewState,
    realAccountProvider: SelectedAccountUseCase,
    configUseCase: ConfigUseCase,
)

class ConfigEventsService(
    configUseCase: ConfigUseCase, source: ConfigDataSource, eventsUseCase: EventsUseCase, analytics: AnalyticsHolder, time: TimeProvider,
)

class StartupService(
    storage: ShellStorage, gate: GateUseCase, firebase: FirebaseUseCase, events: AnalyticsEvents, lifecycle: LifecycleState,
)

class SessionService(
    store: SessionStore, holder: SessionHolder, cache: SessionCache, users: UserRepository, tokens: TokenDataSource,
    eventsUseCase: EventsUseCase,
)

class ChatAuthService(
    auth: ChatAuth, chats: ChatRepository, source: ChatDataSource, localStore: ChatLocalStore, settings: ChatSettings,
    policy: ChatPolicy, sync: ChatSync, notifier: ChatNotifier, mapper: ChatMessageMapper, rooms: ChatRoomRepository,
    roomSource: ChatRoomDataSource, mediaConfig: ChatMediaConfig, tokens: TokenDataSource, sessionStore: SessionStore,
)

/**
 * AccountService and TradingService both take the concrete BalanceUseCase class declared among the
 * ServiceFactory types, not an interface.
 */
class AccountService(
    accounts: AccountRepository, users: UserRepository, currencies: CurrencyRepository, portfolio: PortfolioRepository,
    balance: BalanceUseCase, trades: TradeRepository, orders: OrderRepository, sessionStore: SessionStore,
    eventsUseCase: EventsUseCase, settings: SettingsRepository, notifications: NotificationRepository,
)

class TradingService(
    trades: TradeRepository, tradeSource: TradeDataSource, markets: MarketRepository, marketData: MarketDataRepository,
    quotes: QuotesRepository, tickers: TickerRepository, charts: ChartRepository, orders: OrderRepository,
    portfolio: PortfolioRepository, currencies: CurrencyRepository, balance: BalanceUseCase, eventsUseCase: EventsUseCase,
)
