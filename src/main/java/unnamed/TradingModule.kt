/*
 * Declares, in one Koin module, how the trading screens' view models and everything they take are
 * built. Most parts are singles, created once on first request and then shared. Several of them
 * are also bound to extra interfaces, so each of those types resolves to the same instance. The
 * view models and SettingsStateHolder are factories, built anew on each request. Every get()
 * resolves its argument by parameter type, so each type asked for must have a definition here or
 * elsewhere in the Koin setup, or the request fails at the moment it is made.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * The trading screens' view models as the app's screens get them, with the signed-in user's data,
 * the account selection, the robot, its config and stores, deals, navigation and settings they take.
 */
val tradingModule: KoinModule = ModuleBuilder.module { module ->
    module.single { SignedInUser(get(), get()) } bind AuthStateRepository::class
    // Koin keys definitions by class with type arguments erased, so this line and the next are
    // found as Flow and as a function type; both values are read from the one SignedInUser single.
    module.single<Flow<List<ItemHolder>>> { get<SignedInUser>().accounts }
    module.single<suspend (ItemHolder) -> Any?> { get<SignedInUser>().switchAccount }
    // The id is read once, when this single is first built, and the single keeps that value.
    module.single { ChatAuthImpl(get<SignedInUser>().id) } bind ChatAuth::class
    module.single<RobotUserUseCase> { RobotUserUseCaseImpl(get<SignedInUser>().id) } binds arrayOf(RobotUserHolder::class)
    // The cast throws ClassCastException at resolution if the built object is not a
    // SelectedAccountUseCase.
    module.single { ServiceDefinitions(28)(this, it) as SelectedAccountUseCase } binds
        arrayOf(SelectedAccountProvider::class, ShowUseCase::class)
    // get(BackendQualifier) resolves the definition registered under that qualifier, not the
    // unqualified one of the same type.
    module.single<RobotTradingUseCase> { RobotTradingUseCaseImpl(get(BackendQualifier), get(), get()) } bind TradingUseCaseBase::class
    module.single { RemoteConfigUseCase(get(BackendQualifier)) } binds
        arrayOf(ConfigUseCase::class, ConfigUseCaseImpl::class, CurrentBetUseCase::class)
    module.single<RobotLocalRepository> { RobotRepositoryImpl() }
    module.single<ProfitLossLimitUseCase> {
        // This needs a Context in the graph; the preferences file is opened in private mode.
        PreferencesProfitLossLimit(get<Context>().getSharedPreferences("preferences", Context.MODE_PRIVATE))
    }
    module.single<SnackBarUseCase> { AttachedSnackBar() }
    // One instance serves three types, so whatever navigates and whatever hosts the screens share
    // its state.
    module.single { BackStackNavigation() } binds arrayOf(NavigationHost::class, Navigator::class, AccountDialogProvider::class)
    module.single { DealsUseCaseImpl() } binds
        arrayOf(SelectedDealIdUseCase::class, DealsActiveUseCase::class, DealsLocalRepository::class, TradeRepository::class)
    module.single<DealsAnalyticsUseCase> { get<EventsUseCaseImpl>() }
    // Resolution throws unless the Preferences definition is a DataStorePreferences.
    module.single<SettingsRepository.Local> { PreferencesSettingsRepository(get<Preferences>() as DataStorePreferences) }
    module.single { ServiceFactory(0)(this, it) as SettingsUseCase }
    module.single { SelectedAccountStore() } bind RobotAccountSelectionStore::class
    module.single<ProfitLimitStore> { AppProfitLimitStore() }
    module.single<RobotAccountStore> { AppRobotAccountStore() }
    module.single<DurationSelectionStore> { AppDurationSelectionStore() }
    module.single<IndicatorSelectionStore> { AppIndicatorSelectionStore() }
    module.single<ProfitLimitReachedStore> { AppProfitLimitReachedStore() }
    module.single<RobotAmountStore> { AppRobotAmountStore() }
    module.single<RobotAssetSelectionStore> { AppRobotAssetSelectionStore() }
    module.single<RobotAssetStore> { AppRobotAssetStore() }
    module.single<RobotBetStore> { AppRobotBetStore() }
    module.single<RobotCurrentInvestmentStore> { AppRobotCurrentInvestmentStore() }
    module.single<RobotDurationStore> { AppRobotDurationStore() }
    module.single<RobotErrorStore> { AppRobotErrorStore() }
    module.single<RobotFooterStore> { AppRobotFooterStore() }
    module.single<RobotIndicatorStore> { AppRobotIndicatorStore() }
    module.single<RobotStrategyStore> { AppRobotStrategyStore() }
    module.single<StrategySelectionStore> { AppStrategySelectionStore() }
    module.factory { RobotSettingsViewModel(get(), get(), get(), get()) }
    // RobotSettingsViewModel is a factory, so this gets its own new instance, not one held by
    // another screen.
    module.factory { AccountSelectionViewModel(get(), get(), get(), get(), get(), get<RobotSettingsViewModel>(), get()) }
    module.factory { BetAmountViewModel(get(), get(), get()) }
    module.factory { DealsViewModel(get(), get(), get(), get(), get(), get()) }
    module.factory { RobotStateViewModel(get(), get(), get(), get()) }
    module.factory {
        RobotTradingViewModel(
            get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(),
        )
    }
    module.factory { SettingsStateHolder(get()) }
}
