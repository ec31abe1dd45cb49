/*
 * Declares the interfaces and classes that the ServiceFactory branches look up or build. The
 * interfaces have no members, so any object declared to implement one fits it. The classes only
 * take constructor parameters and store none of them, hence the file-wide UNUSED_PARAMETER
 * suppression. Several of these classes are arguments of others, such as BalanceUseCase for
 * TradingInteractor, QuotesRepository for OrdersUseCase and ChatSession for ChatMessageUseCase, so
 * a branch must build those first. Parameters are positional, so their order is part of what each
 * branch relies on.
 */
@file:Suppress("UNUSED_PARAMETER")

package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import kotlin.reflect.KClass

// What the ServiceFactory branches build: plain classes taking the dependencies their branch
// looks up, in that order, and the types only looked up there.

interface TradeRepository
/**
 * SignedInUser implements this interface, and SettingsUseCase takes one alongside a
 * TradeRepository and a Navigator.
 */
interface AuthStateRepository
interface Navigator
interface MarketDataRepository
interface ChatAuth
interface ChatRepository
interface AnalyticsHolder
interface ChatPolicy
interface ChatDataSource
interface UserRepository
interface TradeDataSource
interface LoggerService
interface QuotesProvider
interface ChatLocalStore
interface ConfigDataSource
interface MarketDataSource
interface TimeProvider
interface ReferralUseCase
interface AccountRepository
interface CurrencyRepository
interface ThemeRepository
interface ChatMessageMapper
interface MessageProcessor
interface ChatMediaUseCase
interface ChatMediaConfig
interface ChartRepository
interface ChatBannerUseCase
interface PortfolioRepository
interface ModerationRepository
interface ClockProvider
interface TradeTotalsUseCase
interface TickerRepository
interface ModerationHistory
interface LayoutConfig
interface ModerationConfig
interface SearchRepository
interface OrderRepository
interface ChatSettings
interface NotificationRepository
interface ChatRoomDataSource
interface ChatRoomRepository
interface NotificationService
interface StringPreferenceKey

// The auth and device sources these classes read through.
typealias PreferencesDataSource = Preferences
/**
 * As aliases, TokenDataSource, DeviceRepository and BuildInfoProvider are the same types as
 * AuthTokenSource, DeviceRegistry and DeviceInfoSource. A value of the target type therefore
 * passes wherever the alias is asked for, as in ChatSession and ChatScreenUseCase.
 */
typealias TokenDataSource = AuthTokenSource
typealias DeviceRepository = DeviceRegistry
typealias BuildInfoProvider = DeviceInfoSource

class SessionStore
class SessionCache
class SessionHolder
class EmptyCache
class FeatureFlags(enabled: Boolean)
/**
 * The context parameter is nullable, so a branch may build this without an Android Context.
 */
class ConnectivityService(context: android.content.Context?)
class StringLogger(level: Int)
class StringPreference(default: String, key: KClass<*>)
class OverlayState
class OverlayImplState
open class OverlayHandler(visible: Boolean, state: KClass<*>)
/**
 * OverlayHandler is open and this subclass passes both its arguments straight to it, so an
 * OverlayHandlerImpl can be supplied wherever an OverlayHandler is looked up.
 */
class OverlayHandlerImpl(visible: Boolean, state: KClass<*>) : OverlayHandler(visible, state)
/**
 * QuotesRepository is a class built from a QuotesProvider. ModerationUseCase, OrdersUseCase and
 * AssetSelectionUseCase take the class, so a QuotesProvider alone does not satisfy them.
 */
class QuotesRepository(provider: QuotesProvider)
class HttpInterceptor(processor: MessageProcessor)
class ChatInteractor(source: ChatDataSource, eventsUseCase: EventsUseCase)
class ChatSession(sync: ChatSync, buildInfo: BuildInfoProvider)
class MarketRepository(source: MarketDataSource, eventsUseCase: EventsUseCase)
class ConfigRepositoryImpl(configUseCase: ConfigUseCase, source: ConfigDataSource)
class ChatMessageUseCase(eventsUseCase: EventsUseCase, session: ChatSession, localStore: ChatLocalStore)
class BalanceUseCase(users: UserRepository, trades: TradeRepository, tradeSource: TradeDataSource, logger: LoggerService)
class OrderBookUseCase(orders: OrderRepository, accounts: AccountRepository)

class PositionUseCase(
    tradeSource: TradeDataSource, auth: ChatAuth, eventsUseCase: EventsUseCase, sessionStore: SessionStore,
    notifications: NotificationService,
)

class TradingInteractor(
    marketData: MarketDataRepository, bottomSheet: BottomSheetUseCase, auth: ChatAuth, chats: ChatRepository,
    balance: BalanceUseCase, eventsUseCase: EventsUseCase, analytics: AnalyticsHolder, policy: ChatPolicy,
)

class TradeHistoryUseCase(
    eventsUseCase: EventsUseCase, robotUser: RobotUserHolder, users: UserRepository, configUseCase: ConfigUseCase,
    time: TimeProvider, referral: ReferralUseCase,
)

class ChatScreenUseCase(
    accounts: AccountRepository, sync: ChatSync, buildInfo: BuildInfoProvider, currencies: CurrencyRepository,
    themes: ThemeRepository, auth: ChatAuth, eventsUseCase: EventsUseCase, receiver: ReceiverBinding,
    connectivity: ConnectivityService, mapper: ChatMessageMapper, marketData: MarketDataRepository,
)

class ChatUseCase(
    media: ChatMediaUseCase, mediaConfig: ChatMediaConfig, bottomSheet: BottomSheetUseCase, eventsUseCase: EventsUseCase,
    accounts: AccountRepository, charts: ChartRepository, banner: ChatBannerUseCase, locale: LocaleProvider,
    portfolio: PortfolioRepository, profile: ProfileRepository,
)

/**
 * Its eighteen parameters all have different types, so a misplaced argument in a positional call
 * fails to compile rather than binding silently; adding a second parameter of an existing type
 * would lose that check.
 */
class ModerationUseCase(
    moderation: ModerationRepository, users: UserRepository, clock: ClockProvider, portfolio: PortfolioRepository,
    bottomSheet: BottomSheetUseCase, balance: BalanceUseCase, totals: TradeTotalsUseCase, accounts: AccountRepository,
    eventsUseCase: EventsUseCase, quotes: QuotesRepository, tickers: TickerRepository, charts: ChartRepository,
    history: ModerationHistory, currencies: CurrencyRepository, themes: ThemeRepository, layout: LayoutConfig,
    config: ModerationConfig, search: SearchRepository,
)

/**
 * The ChatNotifier passed here may be an InstallChatNotifier, whose getDeviceInfo returns one id
 * made per app lifetime.
 */
class OrdersUseCase(
    clock: ClockProvider, notifier: ChatNotifier, orders: OrderRepository, bottomSheet: BottomSheetUseCase,
    quotes: QuotesRepository, tickers: TickerRepository, charts: ChartRepository, eventsUseCase: EventsUseCase,
    accounts: AccountRepository,
)

class ChatRoomUseCase(
    sync: ChatSync, settings: ChatSettings, analytics: AnalyticsHolder, notifications: NotificationRepository,
    accounts: AccountRepository, eventsUseCase: EventsUseCase, roomSource: ChatRoomDataSource, rooms: ChatRoomRepository,
)
