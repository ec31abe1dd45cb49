/*
 * Each class is a two-argument function from a Koin Scope and ParametersHolder to a new instance,
 * chosen by the index fixed at construction; arity is handed to Kotlin's Lambda base. Every branch
 * calls a no-argument constructor, so neither scope nor params affects the result, and each invoke
 * returns a fresh object. The same index maps to different classes in different factories, so the
 * factory class and the index together pick the type.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin definitions of the app modules: each builds, for the index a module gives it, the class
// that module declares with it (the last index also takes every unmatched one).

class CoreBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> AnalyticsLifecycleTracker()
        1 -> AnalyticsIdentityImpl()
        2 -> AnalyticsNetworkMonitorImpl()
        3 -> AnalyticsReferrerImpl()
        4 -> AnalyticsDebugView()
        5 -> AnalyticsRevenueSink()
        6 -> AnalyticsExperimentsImpl()
        7 -> AnalyticsScreenTracker()
        8 -> PrimaryAnalyticsProvider()
        9 -> AnalyticsUserPropertiesImpl()
        10 -> SecondaryAnalyticsProvider()
        11 -> AttributionProvider()
        12 -> MarketingProvider()
        13 -> AnalyticsSamplingFilter()
        14 -> AnalyticsConsentFilter()
        15 -> AppAnalyticsProvider()
        16 -> DeviceAnalyticsProvider()
        17 -> StorageLockImpl()
        18 -> ApiClientImpl()
        19 -> ApiHeadersProviderImpl()
        20 -> ApiConfigImpl()
        21 -> ApiCookieStoreImpl()
        22 -> ApiAuthenticatorImpl()
        23 -> ApiErrorMapperImpl()
        24 -> ApiEndpoints()
        25 -> ApiRetryPolicyImpl()
        // CatalogSettings is open, so this returns exactly the base class, while
        // PlatformBeanFactories index 16 returns its subclass CatalogSettingsVariant.
        26 -> CatalogSettings()
        27 -> CatalogClientImpl()
        28 -> CatalogRepositoryImpl()
        else -> CatalogGatewayImpl()
    }
}

/**
 * Indices 0 to 28 are listed; every other value builds DeviceMigrationPrefs.
 */
class FeatureBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> CatalogLoaderImpl()
        1 -> CatalogMapperImpl()
        2 -> CatalogCacheImpl()
        3 -> CatalogValidatorImpl()
        4 -> CatalogSessionStore()
        5 -> CatalogSchedulerImpl()
        6 -> CatalogReaderImpl()
        7 -> CatalogWriterImpl()
        8 -> StorageQueueImpl()
        9 -> StorageQuotaImpl()
        10 -> StorageIndexImpl()
        11 -> StorageEncryptionImpl()
        12 -> StorageTransactionsImpl()
        13 -> StorageSnapshotsImpl()
        14 -> StorageDatabaseImpl()
        15 -> StorageFilesImpl()
        16 -> StorageCacheImpl()
        17 -> StorageMigrations()
        18 -> StoragePreferencesImpl()
        19 -> StorageKeysImpl()
        20 -> StorageDaoProviderImpl()
        21 -> StorageCleanerImpl()
        22 -> StorageBackupImpl()
        23 -> MediaPlayerImpl()
        24 -> MediaLibraryImpl()
        25 -> MediaDownloaderImpl()
        // Further device classes come from ServiceBeanFactories 0 to 12, including
        // DeviceMigrationFiles, DeviceMigrationCache and DeviceMigrationDatabase at 0 to 2.
        26 -> DeviceInfoProvider()
        27 -> DeviceLocaleProvider()
        28 -> DeviceBiometricCapability()
        else -> DeviceMigrationPrefs()
    }
}

/**
 * Indices 0 to 22 are listed, and 23 or any unlisted value builds AudioEqualizerImpl. Indices 1,
 * 5, 13, 16 and 19 build catalog Variant classes that share an interface or base class with types
 * built elsewhere: CatalogGatewayImpl, CatalogSettings, CatalogClientImpl and
 * CatalogRepositoryImpl from CoreBeanFactories, and CatalogReaderImpl from FeatureBeanFactories 6.
 */
class PlatformBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> AudioEngineImpl()
        1 -> CatalogGatewayVariant()
        2 -> AccountManagerImpl()
        3 -> ReadingProgressImpl()
        4 -> AudioSpeakerOutput()
        5 -> CatalogReaderVariant()
        6 -> AccountStorageImpl()
        7 -> ReadingBookmarksImpl()
        8 -> AudioHeadsetOutput()
        9 -> CatalogIndexerImpl()
        10 -> AccountNotifierImpl()
        11 -> ReadingPreferences()
        12 -> AudioAnalyticsImpl()
        13 -> CatalogClientVariant()
        14 -> AccountTokenProviderImpl()
        15 -> ReadingHighlightsImpl()
        16 -> CatalogSettingsVariant()
        17 -> AccountResolverImpl()
        18 -> AudioRecorderImpl()
        19 -> CatalogRepositoryVariant()
        20 -> AccountFormatterImpl()
        21 -> AudioMixerImpl()
        22 -> AccountSyncImpl()
        else -> AudioEqualizerImpl()
    }
}

/**
 * Only 17 to 28 are listed, so 0 to 16, negatives and 29 upward all build StepTimerImpl; index 5,
 * for example, yields a StepTimerImpl.
 */
class ScreenBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        17 -> StepNavigatorImpl()
        18 -> StepActionImpl()
        19 -> StepFilterImpl()
        20 -> StepSelectorImpl()
        21 -> StepValidatorImpl()
        22 -> StepIntroModel()
        23 -> StepDetailsModel()
        24 -> StepReviewModel()
        25 -> StepSummaryModel()
        26 -> StepResultModel()
        27 -> StepPickerImpl()
        28 -> StepInputImpl()
        else -> StepTimerImpl()
    }
}

/**
 * Only 0 to 4, 6, 12 and 13 are listed; 5, 7 to 11 and 14 upward fall to the else branch, so index
 * 9 builds a ReadingStatsImpl.
 */
class SharedBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> StepProgressImpl()
        1 -> StepStateHolderImpl()
        2 -> StepCounterImpl()
        3 -> StepTrackerImpl()
        4 -> StepHistoryImpl()
        6 -> ConsentManagerImpl()
        12 -> ReadingNotesImpl()
        13 -> ReadingExporterImpl()
        else -> ReadingStatsImpl()
    }
}

/**
 * The gaps at 15, 17, 19, 21, 23 and 24 fall to the else branch, so index 17 builds
 * SearchRankerImpl, as does 29 or any negative index.
 */
class DataBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> DashboardState()
        1 -> DashboardGreetingImpl()
        2 -> DashboardCardsImpl()
        3 -> DashboardTipsImpl()
        4 -> DashboardStreakImpl()
        5 -> UserProfileStore()
        6 -> NotificationDispatcherImpl()
        7 -> PaymentProcessorImpl()
        8 -> NotificationChannels()
        9 -> PaymentGatewayImpl()
        10 -> NotificationSchedulerImpl()
        11 -> PaymentHistoryImpl()
        12 -> PaymentReceiptImpl()
        13 -> SettingsViewModel()
        14 -> SettingsStoreImpl()
        16 -> SettingsSyncImpl()
        18 -> SettingsMigratorImpl()
        20 -> SettingsExporterImpl()
        22 -> SettingsObserverImpl()
        25 -> SearchViewModelImpl()
        26 -> SearchHistoryStore()
        27 -> ReadingSessionManager()
        28 -> SearchSuggestionStore()
        else -> SearchRankerImpl()
    }
}

/**
 * Indices 0 to 28 are listed; all others build DashboardBannerImpl.
 */
class ServiceBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> DeviceMigrationFiles()
        1 -> DeviceMigrationCache()
        2 -> DeviceMigrationDatabase()
        3 -> DeviceClockImpl()
        4 -> DeviceCameraCapability()
        5 -> DeviceMicrophoneCapability()
        6 -> DeviceLocationCapability()
        7 -> DeviceStorageCapability()
        8 -> DeviceBluetoothCapability()
        9 -> DeviceNetworkCapability()
        10 -> DeviceBatteryCapability()
        11 -> DeviceDisplayCapability()
        12 -> DeviceSensorCapability()
        13 -> DashboardGoalsImpl()
        14 -> DashboardRemindersImpl()
        15 -> DashboardAchievementsImpl()
        16 -> DashboardCalendar()
        17 -> DashboardQuotesImpl()
        18 -> DashboardHighlightsImpl()
        19 -> DashboardChallengesImpl()
        20 -> DashboardEvents()
        21 -> DashboardResumeImpl()
        22 -> DashboardSummaryImpl()
        23 -> DashboardFeedImpl()
        24 -> DashboardShortcutsImpl()
        25 -> DashboardSectionsImpl()
        26 -> DashboardPromotionsImpl()
        27 -> DashboardWidgetsImpl()
        28 -> DashboardRecommendationsImpl()
        else -> DashboardBannerImpl()
    }
}

/**
 * Indices 0 to 4 are listed; 5 and every other value build CrashEventSink.
 */
class AnalyticsBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        0 -> AnalyticsDispatcherImpl()
        1 -> AnalyticsConfigImpl()
        2 -> AnalyticsLogTracker()
        3 -> AnalyticsEventSink()
        4 -> InstallEventSink()
        else -> CrashEventSink()
    }
}

/**
 * The when has only an else branch, so the index is ignored and every call builds a new
 * AnalyticsSession.
 */
class SessionBeanFactories(arity: Int, @JvmField val index: Int) : Lambda<Any?>(arity), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        else -> AnalyticsSession()
    }
}
