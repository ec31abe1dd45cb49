package unnamed

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The tagged Koin definitions of ModuleBlock and DiModuleLambda; index 22 looks its Preferences up, and
 * index 13, the reading module's second ReadingHighlightsImpl, the one instance bound as ReadingHighlights.
 */
class DefinitionFactoryTag(@JvmField val index: Int) : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        7 -> AnalyticsQueue()
        8 -> AnalyticsStorageImpl()
        9 -> SearchEngineImpl()
        10 -> CatalogPresenterImpl()
        11 -> CatalogPresenterVariant()
        12 -> DeviceRegistryImpl()
        13 -> scope.get<ReadingHighlights>() as ReadingHighlightsImpl
        14 -> UserSessionImpl()
        15 -> CatalogEncoder()
        17 -> EventsUseCaseImpl()
        18 -> UserEventSink()
        19 -> DevicePermissionsImpl()
        20 -> UseCaseBinding()
        21 -> RemoteService()
        22 -> AuthPreferencesRepository(scope.get())
        23 -> FactoryServiceA()
        24 -> FactoryServiceB()
        25 -> FactoryServiceC()
        26 -> FactoryServiceD()
        27 -> FactoryServiceE()
        28 -> FactoryServiceF()
        else -> ServiceLifecycle()
    }
}
