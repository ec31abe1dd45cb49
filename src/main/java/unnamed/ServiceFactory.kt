package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import kotlin.jvm.internal.Lambda

// Builds the single instance registered under [factoryIndex].
class ServiceFactory(val factoryIndex: Int) : Lambda<Any>(2), Function2<u92, lx1, Any> {

    /**
     * Every call runs a constructor, so repeated calls with the same index return distinct
     * instances, never a shared one.
     */
    override fun invoke(u: u92, p: lx1): Any {
        val lx = u
        // Indices 0 to 28 select a branch; any other value, negative ones included, falls through
        // to the else branch and yields OverlayHandlerImpl.
        return when (this.factoryIndex) {

        0 -> {

            // All values are fetched before the constructor runs, so if one fetch throws, no
            // SettingsUseCase is built.
            val v0 = lx.a<SettingsRepository.Local>(SettingsRepository.Local::class, null, null)
            val v1 = lx.a<TradeRepository>(TradeRepository::class, null, null)
            val v2 = lx.a<AuthStateRepository>(AuthStateRepository::class, null, null)
            val v3 = lx.a<Navigator>(Navigator::class, null, null)

            SettingsUseCase(v0, v1, v2, v3)
        }
        1 -> {

            val v4 = lx.a<MarketDataRepository>(MarketDataRepository::class, null, null)
            val v5 = lx.a<BottomSheetUseCase>(BottomSheetUseCase::class, null, null)
            val v6 = lx.a<ChatAuth>(ChatAuth::class, null, null)
            val v7 = lx.a<ChatRepository>(ChatRepository::class, null, null)
            // BalanceUseCase is itself built by this factory under index 3.
            val v8 = lx.a<BalanceUseCase>(BalanceUseCase::class, null, null)
            val v9 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v10 = lx.a<AnalyticsHolder>(AnalyticsHolder::class, null, null)
            val v11 = lx.a<ChatPolicy>(ChatPolicy::class, null, null)

            TradingInteractor(v4, v5, v6, v7, v8, v9, v10, v11)
        }
        2 -> {

            val v12 = lx.a<ChatDataSource>(ChatDataSource::class, null, null)
            val v13 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)

            ChatInteractor(v12, v13)
        }
        3 -> {

            val v14 = lx.a<UserRepository>(UserRepository::class, null, null)
            val v15 = lx.a<TradeRepository>(TradeRepository::class, null, null)
            val v16 = lx.a<TradeDataSource>(TradeDataSource::class, null, null)
            val v17 = lx.a<LoggerService>(LoggerService::class, null, null)

            BalanceUseCase(v14, v15, v16, v17)
        }
        4 -> {

            val v18 = lx.a<TradeDataSource>(TradeDataSource::class, null, null)
            val v19 = lx.a<ChatAuth>(ChatAuth::class, null, null)
            val v20 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v21 = lx.a<SessionStore>(SessionStore::class, null, null)
            val v22 = lx.a<NotificationService>(NotificationService::class, null, null)

            PositionUseCase(v18, v19, v20, v21, v22)
        }
        5 -> {
            AuthPreferencesRepository(lx.a<PreferencesDataSource>(PreferencesDataSource::class, null, null))
        }
        6 -> {
            // QuotesRepository built here is also fetched as a dependency by indices 22 and 23.
            QuotesRepository(lx.a<QuotesProvider>(QuotesProvider::class, null, null))
        }
        7 -> {

            val v23 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            // ChatSession is built by this factory under index 9.
            val v24 = lx.a<ChatSession>(ChatSession::class, null, null)
            val v25 = lx.a<ChatLocalStore>(ChatLocalStore::class, null, null)

            ChatMessageUseCase(v23, v24, v25)
        }
        8 -> {

            val v26 = lx.a<ConfigUseCase>(ConfigUseCase::class, null, null)
            val v27 = lx.a<ConfigDataSource>(ConfigDataSource::class, null, null)

            ConfigRepositoryImpl(v26, v27)
        }
        9 -> {

            val v28 = lx.a<ChatSync>(ChatSync::class, null, null)
            val v29 = lx.a<BuildInfoProvider>(BuildInfoProvider::class, null, null)

            ChatSession(v28, v29)
        }
        10 -> {

            val v30 = lx.a<MarketDataSource>(MarketDataSource::class, null, null)
            val v31 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)

            MarketRepository(v30, v31)
        }
        11 -> {

            val v32 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v33 = lx.a<RobotUserHolder>(RobotUserHolder::class, null, null)
            val v34 = lx.a<UserRepository>(UserRepository::class, null, null)
            val v35 = lx.a<ConfigUseCase>(ConfigUseCase::class, null, null)
            val v36 = lx.a<TimeProvider>(TimeProvider::class, null, null)
            val v37 = lx.a<ReferralUseCase>(ReferralUseCase::class, null, null)

            TradeHistoryUseCase(v32, v33, v34, v35, v36, v37)
        }
        12 -> {

            val v38 = lx.a<AccountRepository>(AccountRepository::class, null, null)
            val v39 = lx.a<ChatSync>(ChatSync::class, null, null)
            val v40 = lx.a<BuildInfoProvider>(BuildInfoProvider::class, null, null)
            val v41 = lx.a<CurrencyRepository>(CurrencyRepository::class, null, null)
            val v42 = lx.a<ThemeRepository>(ThemeRepository::class, null, null)
            val v43 = lx.a<ChatAuth>(ChatAuth::class, null, null)
            val v44 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v45 = lx.a<ReceiverBinding>(ReceiverBinding::class, null, null)
            // ConnectivityService is built by this factory under index 13, with a fixed null
            // argument.
            val v46 = lx.a<ConnectivityService>(ConnectivityService::class, null, null)
            val v47 = lx.a<ChatMessageMapper>(ChatMessageMapper::class, null, null)
            val v48 = lx.a<MarketDataRepository>(MarketDataRepository::class, null, null)

            ChatScreenUseCase(v38, v39, v40, v41, v42, v43, v44, v45, v46, v47, v48)
        }
        13 -> {
            // Built without any lookup; the null argument is fixed here rather than fetched, so
            // every instance gets the same one.
            ConnectivityService(null)
        }
        14 -> {
            // The flag is fixed to true for every instance this branch returns.
            FeatureFlags(true)
        }
        15 -> {
            EmptyCache()
        }
        16 -> {
            HttpInterceptor(lx.a<MessageProcessor>(MessageProcessor::class, null, null))
        }
        17 -> {
            // The lookup is typed as ConfigUseCase, but the next step needs ConfigUseCaseImpl.
            val invoke = lx.a<ConfigUseCase>(ConfigUseCase::class, null, null)
            val create = BaseViewModelImpl()

            // The cast throws ClassCastException if the registered ConfigUseCase is any other
            // implementation, and then no view model is returned.
            val flow = FlowUtils.wrap((invoke as ConfigUseCaseImpl).getFlow())
            // The launch is issued with the new view model's own scope before it is returned, so
            // the caller receives a view model whose collection has already been started on the
            // main dispatcher.
            FlowLauncher.launch(FlowTransform(flow, 18), create.getViewModelScope(), AppDispatchers.main, false)

            create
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

            val v50 = lx.a<ChatMediaUseCase>(ChatMediaUseCase::class, null, null)
            val mediaConfig = lx.a<ChatMediaConfig>(ChatMediaConfig::class, null, null)
            val v51 = lx.a<BottomSheetUseCase>(BottomSheetUseCase::class, null, null)
            val v52 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v53 = lx.a<AccountRepository>(AccountRepository::class, null, null)
            val v54 = lx.a<ChartRepository>(ChartRepository::class, null, null)
            val v55 = lx.a<ChatBannerUseCase>(ChatBannerUseCase::class, null, null)
            val v56 = lx.a<LocaleProvider>(LocaleProvider::class, null, null)
            val v57 = lx.a<PortfolioRepository>(PortfolioRepository::class, null, null)
            val v58 = lx.a<ProfileRepository>(ProfileRepository::class, null, null)

            ChatUseCase(v50, mediaConfig, v51, v52, v53, v54, v55, v56, v57, v58)
        }
        22 -> {

            val v59 = lx.a<ModerationRepository>(ModerationRepository::class, null, null)
            val v60 = lx.a<UserRepository>(UserRepository::class, null, null)
            val v61 = lx.a<ClockProvider>(ClockProvider::class, null, null)
            val v62 = lx.a<PortfolioRepository>(PortfolioRepository::class, null, null)
            val v63 = lx.a<BottomSheetUseCase>(BottomSheetUseCase::class, null, null)
            // BalanceUseCase comes from index 3, which in turn needs UserRepository,
            // TradeRepository, TradeDataSource and LoggerService.
            val v64 = lx.a<BalanceUseCase>(BalanceUseCase::class, null, null)
            val v65 = lx.a<TradeTotalsUseCase>(TradeTotalsUseCase::class, null, null)
            val v66 = lx.a<AccountRepository>(AccountRepository::class, null, null)
            val v67 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v68 = lx.a<QuotesRepository>(QuotesRepository::class, null, null)
            val v69 = lx.a<TickerRepository>(TickerRepository::class, null, null)
            val v70 = lx.a<ChartRepository>(ChartRepository::class, null, null)
            val v71 = lx.a<ModerationHistory>(ModerationHistory::class, null, null)
            val v72 = lx.a<CurrencyRepository>(CurrencyRepository::class, null, null)
            val v73 = lx.a<ThemeRepository>(ThemeRepository::class, null, null)
            val v74 = lx.a<LayoutConfig>(LayoutConfig::class, null, null)
            val v75 = lx.a<ModerationConfig>(ModerationConfig::class, null, null)
            val v76 = lx.a<SearchRepository>(SearchRepository::class, null, null)

            ModerationUseCase(v59, v60, v61, v62, v63, v64, v65, v66, v67, v68, v69, v70, v71, v72, v73, v74, v75, v76)
        }
        23 -> {

            val v77 = lx.a<ClockProvider>(ClockProvider::class, null, null)
            val v78 = lx.a<ChatNotifier>(ChatNotifier::class, null, null)
            val v79 = lx.a<OrderRepository>(OrderRepository::class, null, null)
            val v80 = lx.a<BottomSheetUseCase>(BottomSheetUseCase::class, null, null)
            val v81 = lx.a<QuotesRepository>(QuotesRepository::class, null, null)
            val v82 = lx.a<TickerRepository>(TickerRepository::class, null, null)
            val v83 = lx.a<ChartRepository>(ChartRepository::class, null, null)
            val v84 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v85 = lx.a<AccountRepository>(AccountRepository::class, null, null)

            OrdersUseCase(v77, v78, v79, v80, v81, v82, v83, v84, v85)
        }
        24 -> {
            // Both dependencies are fetched inline in argument order: OrderRepository first, then
            // AccountRepository.
            OrderBookUseCase(lx.a<OrderRepository>(OrderRepository::class, null, null), lx.a<AccountRepository>(AccountRepository::class, null, null))
        }
        25 -> {

            val v86 = lx.a<ChatSync>(ChatSync::class, null, null)
            val v87 = lx.a<ChatSettings>(ChatSettings::class, null, null)
            val v88 = lx.a<AnalyticsHolder>(AnalyticsHolder::class, null, null)
            val v89 = lx.a<NotificationRepository>(NotificationRepository::class, null, null)
            val v90 = lx.a<AccountRepository>(AccountRepository::class, null, null)
            val v91 = lx.a<EventsUseCase>(EventsUseCase::class, null, null)
            val v92 = lx.a<ChatRoomDataSource>(ChatRoomDataSource::class, null, null)
            val v93 = lx.a<ChatRoomRepository>(ChatRoomRepository::class, null, null)

            ChatRoomUseCase(v86, v87, v88, v89, v90, v91, v92, v93)
        }
        26 -> {
            StringPreference("", StringPreferenceKey::class)
        }
        27 -> {
            TokenProvider(lx.a<TokenDataSource>(TokenDataSource::class, null, null), lx.a<DeviceRepository>(DeviceRepository::class, null, null), lx.a<BuildInfoProvider>(BuildInfoProvider::class, null, null))
        }
        28 -> {
            // Index 28 passes false with OverlayState; the else branch below differs in both the
            // flag and the state class.
            OverlayHandler(false, OverlayState::class)
        }

        else -> {
            // Reached for every index not listed above, so an unregistered index silently builds
            // this handler instead of failing.
            OverlayHandlerImpl(true, OverlayImplState::class)
        }

        }
    }

}
