/*
 * Builds dependency-injection module contents from one Function1 class whose integer index picks
 * the block to run on its argument. Most indices cast the argument to KoinModule and, except for
 * the empty index 0, declare a fixed list of Koin BeanDefinitions. Every such definition sits on
 * the root scope with a null qualifier and an empty secondary-type list, and BindingHelper adds
 * extra types afterwards. Other indices are option blocks that change one BeanDefinition's
 * qualifier, type list or createdAtStart flag, and two indices register serializers on a
 * SerializerRegistrar. The module blocks create ModuleBlock instances with those option indices
 * and pass them to DefinitionOptions.onOptions or SerializerInitializers, so the class feeds its
 * own later invocations.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import org.koin.core.definition.BeanDefinition

/**
 * Koin module declarations and definition option blocks, selected by [index].
 */
class ModuleBlock(@JvmField val index: Int) : Function1<Any, Any> {
    /**
     * Dispatches on index. Each branch fixes the argument type it expects, not the Any in the
     * Function1 signature. A KoinModule passed to an option index, or a BeanDefinition passed to a
     * module index, therefore fails at the cast with a ClassCastException. Every branch either
     * returns Unit itself or returns the result of the helper it delegates to. Only index 4
     * returns something not fixed inside this class.
     */
    override fun invoke(p1: Any): Any {
        // Indices 0 through 28 each have a branch of their own. Every other value, including
        // negative ones and 29, falls into the final else branch. That else branch treats the
        // argument as a BeanDefinition, so an out-of-range index given a KoinModule fails at its
        // cast rather than being ignored.
        when (index) {
            0 -> {
                // Index 0 is an empty module block. The cast still runs, so a non-KoinModule
                // argument throws, but nothing is declared, registered or bound before Unit is
                // returned.
                p1 as KoinModule
                return Unit
            }

            // Index 1 declares the catalog definitions. Most are singletons bound to one
            // interface, one presenter is factory-kind, and two entries get no extra type at all.
            // The encoder at the end has no bind step whatsoever.
            1 -> {
                val value = p1 as KoinModule
                // The factory object becomes the definition function of the BeanDefinition. This
                // class only constructs it and never calls it, so whatever it builds and when it
                // runs are decided by the code that later resolves the definition.
                val factory = CoreBeanFactories(2, 29)
                // The root scope qualifier, the singleton kind and the empty list are fetched once
                // and shared by every entry in this branch. Extra types come only from the bind
                // calls that follow each declaration.
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                // Arguments follow Koin's BeanDefinition order: scope qualifier, primary type,
                // qualifier, definition function, kind and secondary types. The null qualifier
                // leaves the definition unnamed, so it is told apart only by its primary type and
                // the types bound to it.
                val beanDef = BeanDefinition(rootScope, CatalogGatewayImpl::class, null, factory, singleton, noSecondaryTypes)
                // Each singleton runs the same sequence: wrap the definition in BeanRegistration,
                // declare it on the module, register it when createdAtStart is set, then resolve a
                // handle and bind extra types. The same registration object is passed to declare,
                // register and resolve, so every step acts on what the module was given.
                val it = BeanRegistration(beanDef)
                value.declare(it)
                // The module's createdAtStart flag is read once, after the first declare, and the
                // local copy is reused for every later entry in this branch instead of being read
                // again.
                val createdAtStart = value.createdAtStart
                // Only a true flag passes the registration to register. With the flag false,
                // declare is the only call made for the instance before its types are bound.
                if (createdAtStart) {
                    value.register(it)
                }
                // ModuleScopeResolver.resolve gives the handle that BindingHelper works on; the
                // literal "<this>" is passed unchanged. bind then adds CatalogGateway as an extra
                // type of the CatalogGatewayImpl definition.
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), CatalogGateway::class)
                // The builders switch from CoreBeanFactories to FeatureBeanFactories here. The
                // declare, conditional register and bind sequence stays the same, so each new
                // entry needs only a new factory, class and bound interface.
                val factory1 = FeatureBeanFactories(2, 0)
                val beanDef1 = BeanDefinition(rootScope, CatalogLoaderImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), CatalogLoader::class)
                val factory2 = FeatureBeanFactories(2, 1)
                val beanDef2 = BeanDefinition(rootScope, CatalogMapperImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), CatalogMapper::class)
                val factory3 = FeatureBeanFactories(2, 2)
                val beanDef3 = BeanDefinition(rootScope, CatalogCacheImpl::class, null, factory3, singleton, noSecondaryTypes)
                val it3 = BeanRegistration(beanDef3)
                value.declare(it3)
                if (createdAtStart) {
                    value.register(it3)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), CatalogCache::class)
                val factory4 = FeatureBeanFactories(2, 3)
                val beanDef4 = BeanDefinition(rootScope, CatalogValidatorImpl::class, null, factory4, singleton, noSecondaryTypes)
                val it4 = BeanRegistration(beanDef4)
                value.declare(it4)
                if (createdAtStart) {
                    value.register(it4)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), CatalogValidator::class)
                val factory5 = FeatureBeanFactories(2, 4)
                val beanDef5 = BeanDefinition(rootScope, CatalogSessionStore::class, null, factory5, singleton, noSecondaryTypes)
                val it5 = BeanRegistration(beanDef5)
                value.declare(it5)
                if (createdAtStart) {
                    value.register(it5)
                }
                // CatalogSessionStore gets no extra type. ModuleFactoryWrapper is constructed but
                // its result is not kept and nothing is bound, so the definition carries only its
                // own class.
                ModuleFactoryWrapper(value, it5)
                // The presenter is factory-kind. It is wrapped in FactoryWrapper instead of
                // BeanRegistration and skips the register step that the singletons around it go
                // through. FactoryWrapper receives the constant 0 as its second argument.
                val factory6 = DefinitionFactoryTag(10)
                val factoryKind = InstanceKind.Factory
                val beanDef6 = BeanDefinition(rootScope, CatalogPresenterImpl::class, null, factory6, factoryKind, noSecondaryTypes)
                val instanceFactory = FactoryWrapper(beanDef6, 0)
                value.declare(instanceFactory)
                // For the factory-kind presenter, the handle passed to bind comes from
                // ModuleFactoryWrapper rather than from ModuleScopeResolver.resolve. The presenter
                // gains CatalogPresenter as its extra type.
                BindingHelper.bind(ModuleFactoryWrapper(value, instanceFactory), CatalogPresenter::class)
                val factory7 = FeatureBeanFactories(2, 5)
                val beanDef7 = BeanDefinition(rootScope, CatalogSchedulerImpl::class, null, factory7, singleton, noSecondaryTypes)
                val it7 = BeanRegistration(beanDef7)
                value.declare(it7)
                if (createdAtStart) {
                    value.register(it7)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), CatalogScheduler::class)
                val factory8 = FeatureBeanFactories(2, 6)
                val beanDef8 = BeanDefinition(rootScope, CatalogReaderImpl::class, null, factory8, singleton, noSecondaryTypes)
                val it8 = BeanRegistration(beanDef8)
                value.declare(it8)
                if (createdAtStart) {
                    value.register(it8)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it8, "<this>"), CatalogReader::class)
                val factory9 = FeatureBeanFactories(2, 7)
                val beanDef9 = BeanDefinition(rootScope, CatalogWriterImpl::class, null, factory9, singleton, noSecondaryTypes)
                val it9 = BeanRegistration(beanDef9)
                value.declare(it9)
                if (createdAtStart) {
                    value.register(it9)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it9, "<this>"), CatalogWriter::class)
                val factory10 = CoreBeanFactories(2, 26)
                val beanDef10 = BeanDefinition(rootScope, CatalogSettings::class, null, factory10, singleton, noSecondaryTypes)
                val it10 = BeanRegistration(beanDef10)
                value.declare(it10)
                if (createdAtStart) {
                    value.register(it10)
                }
                // Like CatalogSessionStore, CatalogSettings receives no extra type here. The
                // branch for index 2 binds CatalogSettingsVariant to CatalogSettings, so the class
                // is also used as a bound type there.
                ModuleFactoryWrapper(value, it10)
                val factory11 = CoreBeanFactories(2, 27)
                val beanDef11 = BeanDefinition(rootScope, CatalogClientImpl::class, null, factory11, singleton, noSecondaryTypes)
                val it11 = BeanRegistration(beanDef11)
                value.declare(it11)
                if (createdAtStart) {
                    value.register(it11)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it11, "<this>"), CatalogClient::class)
                val factory12 = CoreBeanFactories(2, 28)
                val beanDef12 = BeanDefinition(rootScope, CatalogRepositoryImpl::class, null, factory12, singleton, noSecondaryTypes)
                val it12 = BeanRegistration(beanDef12)
                value.declare(it12)
                if (createdAtStart) {
                    value.register(it12)
                }
                // bindAll adds both types in one call. CatalogRepositoryImpl is bound to
                // CatalogRepository and to CatalogObserver, the same pair the repository variant
                // in the index 2 branch receives.
                BindingHelper.bindAll(
                    ModuleScopeResolver.resolve(value, it12, "<this>"),
                    arrayOf(CatalogRepository::class, CatalogObserver::class)
                )
                // The encoder uses a DefinitionFactoryTag builder. It is declared, and registered
                // when the flag is set, with no resolve or bind step, so it keeps only its primary
                // type.
                val factory13 = DefinitionFactoryTag(15)
                val beanDef13 = BeanDefinition(rootScope, CatalogEncoder::class, null, factory13, singleton, noSecondaryTypes)
                val it13 = BeanRegistration(beanDef13)
                value.declare(it13)
                if (createdAtStart) {
                    value.register(it13)
                }
                return Unit
            }

            // Index 2 declares variant implementations. Most are bound to extra types that the
            // index 1 branch also uses: CatalogGateway, CatalogReader, CatalogClient,
            // CatalogSettings, CatalogRepository and CatalogObserver. CatalogIndexer appears only
            // in this branch.
            2 -> {
                val value = p1 as KoinModule
                val factory = PlatformBeanFactories(2, 1)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, CatalogGatewayVariant::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                // The gateway variant is bound to the CatalogGateway interface and to
                // CatalogGatewayImpl, which is the concrete primary type of the gateway definition
                // in the index 1 branch.
                BindingHelper.bindAll(
                    ModuleScopeResolver.resolve(value, it, "<this>"),
                    arrayOf(CatalogGateway::class, CatalogGatewayImpl::class)
                )
                val factory1 = PlatformBeanFactories(2, 5)
                val beanDef1 = BeanDefinition(rootScope, CatalogReaderVariant::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), CatalogReader::class)
                val factory2 = PlatformBeanFactories(2, 9)
                val beanDef2 = BeanDefinition(rootScope, CatalogIndexerImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                // CatalogIndexerImpl follows the same singleton sequence. It is the only entry in
                // this branch whose bound type has no counterpart in the index 1 branch.
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), CatalogIndexer::class)
                val factory3 = PlatformBeanFactories(2, 13)
                val beanDef3 = BeanDefinition(rootScope, CatalogClientVariant::class, null, factory3, singleton, noSecondaryTypes)
                val it3 = BeanRegistration(beanDef3)
                value.declare(it3)
                if (createdAtStart) {
                    value.register(it3)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), CatalogClient::class)
                val factory4 = PlatformBeanFactories(2, 16)
                val beanDef4 = BeanDefinition(rootScope, CatalogSettingsVariant::class, null, factory4, singleton, noSecondaryTypes)
                val it4 = BeanRegistration(beanDef4)
                value.declare(it4)
                if (createdAtStart) {
                    value.register(it4)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), CatalogSettings::class)
                val factory5 = PlatformBeanFactories(2, 19)
                val beanDef5 = BeanDefinition(rootScope, CatalogRepositoryVariant::class, null, factory5, singleton, noSecondaryTypes)
                val it5 = BeanRegistration(beanDef5)
                value.declare(it5)
                if (createdAtStart) {
                    value.register(it5)
                }
                BindingHelper.bindAll(
                    ModuleScopeResolver.resolve(value, it5, "<this>"),
                    arrayOf(CatalogRepository::class, CatalogObserver::class)
                )
                // The presenter variant is factory-kind like the index 1 presenter, using
                // FactoryWrapper and no register step. It uses DefinitionFactoryTag(11) where the
                // index 1 presenter uses DefinitionFactoryTag(10).
                val factory6 = DefinitionFactoryTag(11)
                val factoryKind = InstanceKind.Factory
                val beanDef6 = BeanDefinition(rootScope, CatalogPresenterVariant::class, null, factory6, factoryKind, noSecondaryTypes)
                val instanceFactory = FactoryWrapper(beanDef6, 0)
                value.declare(instanceFactory)
                // The variant presenter is bound to the concrete CatalogPresenterImpl class, not
                // to the CatalogPresenter interface that the index 1 presenter is bound to.
                BindingHelper.bind(ModuleFactoryWrapper(value, instanceFactory), CatalogPresenterImpl::class)
                return Unit
            }

            // Index 3 declares seven account singletons: manager, storage, notifier, token
            // provider, resolver, formatter and sync. Each is bound to exactly one interface
            // through ModuleScopeResolver.resolve, and none is factory-kind or takes an option
            // block.
            3 -> {
                val value = p1 as KoinModule
                val factory = PlatformBeanFactories(2, 2)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, AccountManagerImpl::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), AccountManager::class)
                val factory1 = PlatformBeanFactories(2, 6)
                val beanDef1 = BeanDefinition(rootScope, AccountStorageImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), AccountStorage::class)
                val factory2 = PlatformBeanFactories(2, 10)
                val beanDef2 = BeanDefinition(rootScope, AccountNotifierImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), AccountNotifier::class)
                val factory3 = PlatformBeanFactories(2, 14)
                val beanDef3 = BeanDefinition(rootScope, AccountTokenProviderImpl::class, null, factory3, singleton, noSecondaryTypes)
                val it3 = BeanRegistration(beanDef3)
                value.declare(it3)
                if (createdAtStart) {
                    value.register(it3)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), AccountTokenProvider::class)
                val factory4 = PlatformBeanFactories(2, 17)
                val beanDef4 = BeanDefinition(rootScope, AccountResolverImpl::class, null, factory4, singleton, noSecondaryTypes)
                val it4 = BeanRegistration(beanDef4)
                value.declare(it4)
                if (createdAtStart) {
                    value.register(it4)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), AccountResolver::class)
                val factory5 = PlatformBeanFactories(2, 20)
                val beanDef5 = BeanDefinition(rootScope, AccountFormatterImpl::class, null, factory5, singleton, noSecondaryTypes)
                val it5 = BeanRegistration(beanDef5)
                value.declare(it5)
                if (createdAtStart) {
                    value.register(it5)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), AccountFormatter::class)
                val factory6 = PlatformBeanFactories(2, 22)
                val beanDef6 = BeanDefinition(rootScope, AccountSyncImpl::class, null, factory6, singleton, noSecondaryTypes)
                val it6 = BeanRegistration(beanDef6)
                value.declare(it6)
                if (createdAtStart) {
                    value.register(it6)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), AccountSync::class)
                return Unit
            }

            // Index 4 hands the whole module to FeatureModuleDeclarations.declare and returns its
            // result unchanged. It is the only branch whose return value is not fixed inside this
            // class.
            4 -> return FeatureModuleDeclarations.declare(p1 as KoinModule)

            // Index 5 declares the step screens and mixes kinds. The first ten definitions and the
            // last four are factory-kind, and the four in the middle are singletons. The kind
            // local is therefore swapped partway through the branch.
            5 -> {
                val value = p1 as KoinModule
                val factory = ScreenBeanFactories(2, 22)
                val rootScope = RootScope.rootScopeQualifier
                val factoryKind = InstanceKind.Factory
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, StepIntroModel::class, null, factory, factoryKind, noSecondaryTypes)
                val instanceFactory = FactoryWrapper(beanDef, 0)
                value.declare(instanceFactory)
                // The five model definitions (intro, details, review, summary and result) get no
                // extra type. A ModuleFactoryWrapper is created for each, but nothing is bound to
                // it.
                ModuleFactoryWrapper(value, instanceFactory)
                val factory1 = ScreenBeanFactories(2, 23)
                val beanDef1 = BeanDefinition(rootScope, StepDetailsModel::class, null, factory1, factoryKind, noSecondaryTypes)
                val instanceFactory1 = FactoryWrapper(beanDef1, 0)
                value.declare(instanceFactory1)
                ModuleFactoryWrapper(value, instanceFactory1)
                val factory2 = ScreenBeanFactories(2, 24)
                val beanDef2 = BeanDefinition(rootScope, StepReviewModel::class, null, factory2, factoryKind, noSecondaryTypes)
                val instanceFactory2 = FactoryWrapper(beanDef2, 0)
                value.declare(instanceFactory2)
                ModuleFactoryWrapper(value, instanceFactory2)
                val factory3 = ScreenBeanFactories(2, 25)
                val beanDef3 = BeanDefinition(rootScope, StepSummaryModel::class, null, factory3, factoryKind, noSecondaryTypes)
                val instanceFactory3 = FactoryWrapper(beanDef3, 0)
                value.declare(instanceFactory3)
                ModuleFactoryWrapper(value, instanceFactory3)
                val factory4 = ScreenBeanFactories(2, 26)
                val beanDef4 = BeanDefinition(rootScope, StepResultModel::class, null, factory4, factoryKind, noSecondaryTypes)
                val instanceFactory4 = FactoryWrapper(beanDef4, 0)
                value.declare(instanceFactory4)
                ModuleFactoryWrapper(value, instanceFactory4)
                val factory5 = ScreenBeanFactories(2, 27)
                val beanDef5 = BeanDefinition(rootScope, StepPickerImpl::class, null, factory5, factoryKind, noSecondaryTypes)
                val instanceFactory5 = FactoryWrapper(beanDef5, 0)
                value.declare(instanceFactory5)
                // From the picker onwards, each factory-kind entry keeps its wrapper so that bind
                // can attach an interface. For example, StepPickerImpl is bound to StepPicker
                // through the wrapper built on the line above.
                val moduleFactoryWrapper5 = ModuleFactoryWrapper(value, instanceFactory5)
                BindingHelper.bind(moduleFactoryWrapper5, StepPicker::class)
                val factory6 = ScreenBeanFactories(2, 28)
                val beanDef6 = BeanDefinition(rootScope, StepInputImpl::class, null, factory6, factoryKind, noSecondaryTypes)
                val instanceFactory6 = FactoryWrapper(beanDef6, 0)
                value.declare(instanceFactory6)
                val moduleFactoryWrapper6 = ModuleFactoryWrapper(value, instanceFactory6)
                BindingHelper.bind(moduleFactoryWrapper6, StepInput::class)
                val factory7 = ScreenBeanFactories(2, 29)
                val beanDef7 = BeanDefinition(rootScope, StepTimerImpl::class, null, factory7, factoryKind, noSecondaryTypes)
                val instanceFactory7 = FactoryWrapper(beanDef7, 0)
                value.declare(instanceFactory7)
                val moduleFactoryWrapper7 = ModuleFactoryWrapper(value, instanceFactory7)
                BindingHelper.bind(moduleFactoryWrapper7, StepTimer::class)
                // StepProgressImpl takes its builder from SharedBeanFactories instead of
                // ScreenBeanFactories. Apart from the factory, the declaration and binding steps
                // are the same as for its factory-kind neighbours.
                val factory8 = SharedBeanFactories(2, 0)
                val beanDef8 = BeanDefinition(rootScope, StepProgressImpl::class, null, factory8, factoryKind, noSecondaryTypes)
                val instanceFactory8 = FactoryWrapper(beanDef8, 0)
                value.declare(instanceFactory8)
                val moduleFactoryWrapper8 = ModuleFactoryWrapper(value, instanceFactory8)
                BindingHelper.bind(moduleFactoryWrapper8, StepProgress::class)
                val factory9 = ScreenBeanFactories(2, 17)
                val beanDef9 = BeanDefinition(rootScope, StepNavigatorImpl::class, null, factory9, factoryKind, noSecondaryTypes)
                val instanceFactory9 = FactoryWrapper(beanDef9, 0)
                value.declare(instanceFactory9)
                val moduleFactoryWrapper9 = ModuleFactoryWrapper(value, instanceFactory9)
                BindingHelper.bind(moduleFactoryWrapper9, StepNavigator::class)
                val factory10 = SharedBeanFactories(2, 1)
                // The singleton kind is fetched only here, where the branch moves from
                // factory-kind entries to the four state, counter, tracker and history singletons.
                val singleton = InstanceKind.Singleton
                val beanDef10 = BeanDefinition(rootScope, StepStateHolderImpl::class, null, factory10, singleton, noSecondaryTypes)
                val it10 = BeanRegistration(beanDef10)
                value.declare(it10)
                // createdAtStart is first read at this point, so none of the ten factory-kind
                // entries above consults it. The value read here is then reused for the remaining
                // singletons of the branch.
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it10)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it10, "<this>"), StepStateHolder::class)
                val factory11 = SharedBeanFactories(2, 2)
                val beanDef11 = BeanDefinition(rootScope, StepCounterImpl::class, null, factory11, singleton, noSecondaryTypes)
                val it11 = BeanRegistration(beanDef11)
                value.declare(it11)
                if (createdAtStart) {
                    value.register(it11)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it11, "<this>"), StepCounter::class)
                val factory12 = SharedBeanFactories(2, 3)
                val beanDef12 = BeanDefinition(rootScope, StepTrackerImpl::class, null, factory12, singleton, noSecondaryTypes)
                val it12 = BeanRegistration(beanDef12)
                value.declare(it12)
                if (createdAtStart) {
                    value.register(it12)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it12, "<this>"), StepTracker::class)
                val factory13 = SharedBeanFactories(2, 4)
                val beanDef13 = BeanDefinition(rootScope, StepHistoryImpl::class, null, factory13, singleton, noSecondaryTypes)
                val it13 = BeanRegistration(beanDef13)
                value.declare(it13)
                if (createdAtStart) {
                    value.register(it13)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it13, "<this>"), StepHistory::class)
                // The branch returns to factory-kind entries by reusing the factoryKind local from
                // the top. These four skip the register step just like the first ten, and each is
                // bound to its own interface through its wrapper.
                val factory14 = ScreenBeanFactories(2, 18)
                val beanDef14 = BeanDefinition(rootScope, StepActionImpl::class, null, factory14, factoryKind, noSecondaryTypes)
                val instanceFactory14 = FactoryWrapper(beanDef14, 0)
                value.declare(instanceFactory14)
                val moduleFactoryWrapper14 = ModuleFactoryWrapper(value, instanceFactory14)
                BindingHelper.bind(moduleFactoryWrapper14, StepAction::class)
                val factory15 = ScreenBeanFactories(2, 19)
                val beanDef15 = BeanDefinition(rootScope, StepFilterImpl::class, null, factory15, factoryKind, noSecondaryTypes)
                val instanceFactory15 = FactoryWrapper(beanDef15, 0)
                value.declare(instanceFactory15)
                val moduleFactoryWrapper15 = ModuleFactoryWrapper(value, instanceFactory15)
                BindingHelper.bind(moduleFactoryWrapper15, StepFilter::class)
                val factory16 = ScreenBeanFactories(2, 20)
                val beanDef16 = BeanDefinition(rootScope, StepSelectorImpl::class, null, factory16, factoryKind, noSecondaryTypes)
                val instanceFactory16 = FactoryWrapper(beanDef16, 0)
                value.declare(instanceFactory16)
                val moduleFactoryWrapper16 = ModuleFactoryWrapper(value, instanceFactory16)
                BindingHelper.bind(moduleFactoryWrapper16, StepSelector::class)
                val factory17 = ScreenBeanFactories(2, 21)
                val beanDef17 = BeanDefinition(rootScope, StepValidatorImpl::class, null, factory17, factoryKind, noSecondaryTypes)
                val instanceFactory17 = FactoryWrapper(beanDef17, 0)
                value.declare(instanceFactory17)
                val moduleFactoryWrapper17 = ModuleFactoryWrapper(value, instanceFactory17)
                BindingHelper.bind(moduleFactoryWrapper17, StepValidator::class)
                return Unit
            }

            // Index 6 declares the API client singletons, each bound to one or two interfaces. It
            // then appends two serializer blocks to the shared initializer lists in
            // SerializerInitializers.
            6 -> {
                val value = p1 as KoinModule
                val factory = CoreBeanFactories(2, 18)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, ApiClientImpl::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), ApiClient::class)
                val factory1 = CoreBeanFactories(2, 19)
                val beanDef1 = BeanDefinition(rootScope, ApiHeadersProviderImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), ApiHeadersProvider::class)
                val factory2 = CoreBeanFactories(2, 20)
                val beanDef2 = BeanDefinition(rootScope, ApiConfigImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), ApiConfig::class)
                val factory3 = CoreBeanFactories(2, 21)
                val beanDef3 = BeanDefinition(rootScope, ApiCookieStoreImpl::class, null, factory3, singleton, noSecondaryTypes)
                val it3 = BeanRegistration(beanDef3)
                value.declare(it3)
                if (createdAtStart) {
                    value.register(it3)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), ApiCookieStore::class)
                val factory4 = CoreBeanFactories(2, 22)
                val beanDef4 = BeanDefinition(rootScope, ApiAuthenticatorImpl::class, null, factory4, singleton, noSecondaryTypes)
                val it4 = BeanRegistration(beanDef4)
                value.declare(it4)
                if (createdAtStart) {
                    value.register(it4)
                }
                // ApiAuthenticatorImpl is bound to ApiAuthenticator and to ApiTokenRefresher with
                // a single bindAll call. It is the only API entry with two extra types.
                BindingHelper.bindAll(
                    ModuleScopeResolver.resolve(value, it4, "<this>"),
                    arrayOf(ApiAuthenticator::class, ApiTokenRefresher::class)
                )
                val factory5 = CoreBeanFactories(2, 23)
                val beanDef5 = BeanDefinition(rootScope, ApiErrorMapperImpl::class, null, factory5, singleton, noSecondaryTypes)
                val it5 = BeanRegistration(beanDef5)
                value.declare(it5)
                if (createdAtStart) {
                    value.register(it5)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), ApiErrorMapper::class)
                val factory6 = CoreBeanFactories(2, 24)
                val beanDef6 = BeanDefinition(rootScope, ApiEndpoints::class, null, factory6, singleton, noSecondaryTypes)
                val it6 = BeanRegistration(beanDef6)
                value.declare(it6)
                if (createdAtStart) {
                    value.register(it6)
                }
                // ApiEndpoints gets no extra type. The wrapper is built and discarded, so the
                // definition is declared under its own class alone.
                ModuleFactoryWrapper(value, it6)
                val factory7 = CoreBeanFactories(2, 25)
                val beanDef7 = BeanDefinition(rootScope, ApiRetryPolicyImpl::class, null, factory7, singleton, noSecondaryTypes)
                val it7 = BeanRegistration(beanDef7)
                value.declare(it7)
                if (createdAtStart) {
                    value.register(it7)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), ApiRetryPolicy::class)
                val requestInitializers = SerializerInitializers.requestInitializers
                // ModuleBlock(25) goes into requestInitializers and ModuleBlock(28) into
                // responseInitializers. Invoked later with a SerializerRegistrar, index 25
                // registers ApiRequestEnvelope's serializer and index 28 registers
                // ApiResponseEnvelope's. This branch only queues the blocks and runs neither of
                // them.
                val requestBlock = ModuleBlock(25)
                SerializerInitializers.requestInitializers.add(requestBlock)
                val responseBlock = ModuleBlock(28)
                SerializerInitializers.responseInitializers.add(responseBlock)
                return Unit
            }

            // Index 7 declares three media singletons: player, library and downloader. The
            // downloader is additionally recorded in DefinitionIndex between its resolve and bind
            // steps.
            7 -> {
                val value = p1 as KoinModule
                val factory = FeatureBeanFactories(2, 23)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, MediaPlayerImpl::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), MediaPlayer::class)
                val factory1 = FeatureBeanFactories(2, 24)
                val beanDef1 = BeanDefinition(rootScope, MediaLibraryImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), MediaLibrary::class)
                val factory2 = FeatureBeanFactories(2, 25)
                // The downloader's KClass is held in a local so the same object is used both as
                // the definition's primary type and as the class argument of the index key.
                val downloaderClass = MediaDownloaderImpl::class
                val beanDef2 = BeanDefinition(rootScope, downloaderClass, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                // The resolve handle is created before the index entry is written and is used by
                // bind afterwards. The key combines the class, the definition's qualifier, which
                // is still the null it was constructed with, and the root scope.
                val moduleScopeResolver = ModuleScopeResolver.resolve(value, it2, "<this>")
                // Records the definition under its index key
                DefinitionIndex.entries.put(
                    MediaDownloaderImpl::class,
                    IndexKeys.indexKey(downloaderClass, beanDef2.qualifier, rootScope)
                )
                BindingHelper.bind(moduleScopeResolver, MediaDownloader::class)
                return Unit
            }

            // Index 8 declares notification singletons, applies the index 20 option block to the
            // dispatcher, and finally includes a nested module built from ConfigBlock(5).
            8 -> {
                val value = p1 as KoinModule
                val factory = DataBeanFactories(2, 8)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, NotificationChannels::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                // NotificationChannels is declared with no extra type. Its ModuleFactoryWrapper
                // result is not kept.
                ModuleFactoryWrapper(value, it)
                val factory1 = DataBeanFactories(2, 10)
                val beanDef1 = BeanDefinition(rootScope, NotificationSchedulerImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), NotificationScheduler::class)
                // optionsBlock is ModuleBlock(20). When run on a BeanDefinition, it replaces the
                // definition's qualifier with ScopedQualifier.INSTANCE.
                val optionsBlock = ModuleBlock(20)
                val factory2 = DataBeanFactories(2, 6)
                val beanDef2 = BeanDefinition(rootScope, NotificationDispatcherImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                // The same wrapper feeds both onOptions and bind. The option block is handed over
                // first, and NotificationDispatcher is then bound on that same handle.
                val moduleFactoryWrapper = ModuleFactoryWrapper(value, it2)
                DefinitionOptions.onOptions(moduleFactoryWrapper, optionsBlock)
                BindingHelper.bind(moduleFactoryWrapper, NotificationDispatcher::class)
                // ModuleBuilder.module builds a separate module from ConfigBlock(5). include
                // attaches it only after every definition of this branch has been declared.
                value.include(ModuleBuilder.module(ConfigBlock(5)))
                return Unit
            }

            // Index 9 declares four payment singletons: processor, gateway, history and receipt.
            // Only the gateway carries two extra types.
            9 -> {
                val value = p1 as KoinModule
                val factory = DataBeanFactories(2, 7)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, PaymentProcessorImpl::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), PaymentProcessor::class)
                val factory1 = DataBeanFactories(2, 9)
                val beanDef1 = BeanDefinition(rootScope, PaymentGatewayImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                // PaymentGatewayImpl is bound to both PaymentGateway and PaymentListener through
                // one bindAll call on its resolve handle.
                BindingHelper.bindAll(
                    ModuleScopeResolver.resolve(value, it1, "<this>"),
                    arrayOf(PaymentGateway::class, PaymentListener::class)
                )
                val factory2 = DataBeanFactories(2, 11)
                val beanDef2 = BeanDefinition(rootScope, PaymentHistoryImpl::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), PaymentHistory::class)
                val factory3 = DataBeanFactories(2, 12)
                val beanDef3 = BeanDefinition(rootScope, PaymentReceiptImpl::class, null, factory3, singleton, noSecondaryTypes)
                val it3 = BeanRegistration(beanDef3)
                value.declare(it3)
                if (createdAtStart) {
                    value.register(it3)
                }
                BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), PaymentReceipt::class)
                return Unit
            }

            // Indices 10 to 13 and 15 to 19 delegate to private methods. Each casts the argument
            // to KoinModule, declares one feature area, and returns Unit.
            10 -> return declareSettingsModule(p1)

            11 -> return declareDeviceModule(p1)

            12 -> return declareReadingModule(p1)

            13 -> return declareSearchModule(p1)

            // Index 14 declares the user singletons. It applies the index 23 option block to
            // UserProfileStore and then includes UserSubModule.module.
            14 -> {
                val value = p1 as KoinModule
                // ModuleBlock(23) selects the branch that adds UserProfileSource and then
                // UserProfileListener to a definition's types.
                val optionsBlock = ModuleBlock(23)
                val factory = DataBeanFactories(2, 5)
                val rootScope = RootScope.rootScopeQualifier
                val singleton = InstanceKind.Singleton
                val noSecondaryTypes = EmptyList.INSTANCE
                val beanDef = BeanDefinition(rootScope, UserProfileStore::class, null, factory, singleton, noSecondaryTypes)
                val it = BeanRegistration(beanDef)
                value.declare(it)
                val createdAtStart = value.createdAtStart
                if (createdAtStart) {
                    value.register(it)
                }
                // UserProfileStore goes through onOptions only and gets no bind call. Any extra
                // types it carries come from the option block.
                DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it), optionsBlock)
                val factory1 = DefinitionFactoryTag(14)
                val beanDef1 = BeanDefinition(rootScope, UserSessionImpl::class, null, factory1, singleton, noSecondaryTypes)
                val it1 = BeanRegistration(beanDef1)
                value.declare(it1)
                if (createdAtStart) {
                    value.register(it1)
                }
                // UserSessionImpl and UserEventSink are bound through ModuleFactoryWrapper rather
                // than resolve. Each uses bindAll with a one-element array.
                BindingHelper.bindAll(ModuleFactoryWrapper(value, it1), arrayOf(UserSession::class))
                val factory2 = DefinitionFactoryTag(18)
                val beanDef2 = BeanDefinition(rootScope, UserEventSink::class, null, factory2, singleton, noSecondaryTypes)
                val it2 = BeanRegistration(beanDef2)
                value.declare(it2)
                if (createdAtStart) {
                    value.register(it2)
                }
                // UserEventSink is bound to EventSink, the type that the audio and analytics
                // blocks also attach several definitions to.
                BindingHelper.bindAll(ModuleFactoryWrapper(value, it2), arrayOf(EventSink::class))
                // The user submodule is included after this branch's own three declarations.
                value.include(UserSubModule.module)
                return Unit
            }

            15 -> return declareDashboardModule(p1)

            16 -> return declareStorageModule(p1)

            17 -> return declareStorageLockModule(p1)

            18 -> return declareAudioModule(p1)

            19 -> return declareConsentModule(p1)

            // Index 20 is an option block. It casts its argument to a BeanDefinition and
            // overwrites its qualifier with ScopedQualifier.INSTANCE, whatever qualifier was there
            // before. The index 8 branch applies it to NotificationDispatcherImpl.
            20 -> {
                val definition = p1 as BeanDefinition<*>
                definition.qualifier = ScopedQualifier.INSTANCE
                return Unit
            }

            // Indices 21, 22, 23 and 27 run helpers that extend a BeanDefinition's types. Index 24
            // sets createdAtStart, and indices 25 and 28 register serializers. All of them expect
            // the argument type their helper casts to.
            21 -> return addDeviceInfoSourceBinding(p1)

            22 -> return addReadingSessionBindings(p1)

            23 -> return addUserProfileBindings(p1)

            24 -> return markCreatedAtStart(p1)

            25 -> return registerRequestSerializer(p1)

            // Index 26 is a module block placed among the option indices. It expects a KoinModule,
            // not a BeanDefinition, and declares the analytics definitions.
            26 -> return declareAnalyticsModule(p1)

            27 -> return addSearchHistoryBinding(p1)

            28 -> return registerResponseSerializer(p1)

            else -> {
                // The else branch adds SearchSuggestions to a BeanDefinition's types.
                // declareSearchModule reaches it through ModuleBlock(29), since 29 has no branch
                // of its own. For example, index 29 skips every numbered branch, is cast to
                // BeanDefinition here, and gets the new list assigned to types.
                val definition = p1 as BeanDefinition<*>
                val list = ListFilters.withElement(definition.types as Collection<*>, SearchSuggestions::class)
                definition.types = list
                return Unit
            }
        }
    }

    /**
     * Declares the single consent singleton bound to ConsentManager. createdAtStart is read inline
     * because this method has only one entry.
     */
    private fun declareConsentModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = SharedBeanFactories(2, 6)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, ConsentManagerImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        if (value.createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), ConsentManager::class)
        return Unit
    }

    /**
     * Declares device services: an info provider and a locale provider with option blocks, a
     * registry, ten capability singletons bound to DeviceCapability, four migrations bound to
     * DeviceMigration, and a clock. After that it includes a module built from DiModuleLambda(7).
     */
    private fun declareDeviceModule(p0: Any): Any {
        val value = p0 as KoinModule
        // ModuleBlock(21) is the option block that adds DeviceInfoSource to DeviceInfoProvider's
        // types.
        val optionsBlock = ModuleBlock(21)
        val factory = FeatureBeanFactories(2, 26)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, DeviceInfoProvider::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        // DeviceInfoProvider is handed to onOptions and gets no bind call, so any extra type it
        // has comes from the index 21 block.
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it), optionsBlock)
        val factory1 = DefinitionFactoryTag(12)
        val beanDef1 = BeanDefinition(rootScope, DeviceRegistryImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        // DeviceRegistryImpl is passed to register without the createdAtStart check that every
        // other singleton in this method goes through.
        value.register(it1)
        BindingHelper.bind(ModuleFactoryWrapper(value, it1), DeviceRegistry::class)
        // DiModuleLambda(1) is an option block of another class. It is applied to
        // DeviceLocaleProvider, which, like DeviceInfoProvider, gets no bind call of its own.
        val optionsBlock2 = DiModuleLambda(1)
        val factory2 = FeatureBeanFactories(2, 27)
        val beanDef2 = BeanDefinition(rootScope, DeviceLocaleProvider::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it2), optionsBlock2)
        val factory3 = DefinitionFactoryTag(19)
        val beanDef3 = BeanDefinition(rootScope, DevicePermissionsImpl::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        BindingHelper.bind(ModuleFactoryWrapper(value, it3), DevicePermissions::class)
        val factory4 = ServiceBeanFactories(2, 4)
        val beanDef4 = BeanDefinition(rootScope, DeviceCameraCapability::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        // Each capability is its own singleton bound to the shared DeviceCapability type. Adding a
        // capability means repeating this declare, conditional register and bind sequence with a
        // new factory and class.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), DeviceCapability::class)
        val factory5 = ServiceBeanFactories(2, 5)
        val beanDef5 = BeanDefinition(rootScope, DeviceMicrophoneCapability::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), DeviceCapability::class)
        val factory6 = ServiceBeanFactories(2, 6)
        val beanDef6 = BeanDefinition(rootScope, DeviceLocationCapability::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), DeviceCapability::class)
        val factory7 = ServiceBeanFactories(2, 7)
        val beanDef7 = BeanDefinition(rootScope, DeviceStorageCapability::class, null, factory7, singleton, noSecondaryTypes)
        val it7 = BeanRegistration(beanDef7)
        value.declare(it7)
        if (createdAtStart) {
            value.register(it7)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), DeviceCapability::class)
        val factory8 = ServiceBeanFactories(2, 8)
        val beanDef8 = BeanDefinition(rootScope, DeviceBluetoothCapability::class, null, factory8, singleton, noSecondaryTypes)
        val it8 = BeanRegistration(beanDef8)
        value.declare(it8)
        if (createdAtStart) {
            value.register(it8)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it8, "<this>"), DeviceCapability::class)
        val factory9 = ServiceBeanFactories(2, 9)
        val beanDef9 = BeanDefinition(rootScope, DeviceNetworkCapability::class, null, factory9, singleton, noSecondaryTypes)
        val it9 = BeanRegistration(beanDef9)
        value.declare(it9)
        if (createdAtStart) {
            value.register(it9)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it9, "<this>"), DeviceCapability::class)
        val factory10 = ServiceBeanFactories(2, 10)
        val beanDef10 = BeanDefinition(rootScope, DeviceBatteryCapability::class, null, factory10, singleton, noSecondaryTypes)
        val it10 = BeanRegistration(beanDef10)
        value.declare(it10)
        if (createdAtStart) {
            value.register(it10)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it10, "<this>"), DeviceCapability::class)
        val factory11 = ServiceBeanFactories(2, 11)
        val beanDef11 = BeanDefinition(rootScope, DeviceDisplayCapability::class, null, factory11, singleton, noSecondaryTypes)
        val it11 = BeanRegistration(beanDef11)
        value.declare(it11)
        if (createdAtStart) {
            value.register(it11)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it11, "<this>"), DeviceCapability::class)
        val factory12 = ServiceBeanFactories(2, 12)
        val beanDef12 = BeanDefinition(rootScope, DeviceSensorCapability::class, null, factory12, singleton, noSecondaryTypes)
        val it12 = BeanRegistration(beanDef12)
        value.declare(it12)
        if (createdAtStart) {
            value.register(it12)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it12, "<this>"), DeviceCapability::class)
        // The biometric capability takes a FeatureBeanFactories builder while the capabilities
        // before it use ServiceBeanFactories. The declaration steps are otherwise the same.
        val factory13 = FeatureBeanFactories(2, 28)
        val beanDef13 = BeanDefinition(rootScope, DeviceBiometricCapability::class, null, factory13, singleton, noSecondaryTypes)
        val it13 = BeanRegistration(beanDef13)
        value.declare(it13)
        if (createdAtStart) {
            value.register(it13)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it13, "<this>"), DeviceCapability::class)
        val factory14 = FeatureBeanFactories(2, 29)
        val beanDef14 = BeanDefinition(rootScope, DeviceMigrationPrefs::class, null, factory14, singleton, noSecondaryTypes)
        val it14 = BeanRegistration(beanDef14)
        value.declare(it14)
        if (createdAtStart) {
            value.register(it14)
        }
        // The four migration classes (prefs, files, cache and database) share DeviceMigration the
        // same way the capabilities share DeviceCapability.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it14, "<this>"), DeviceMigration::class)
        val factory15 = ServiceBeanFactories(2, 0)
        val beanDef15 = BeanDefinition(rootScope, DeviceMigrationFiles::class, null, factory15, singleton, noSecondaryTypes)
        val it15 = BeanRegistration(beanDef15)
        value.declare(it15)
        if (createdAtStart) {
            value.register(it15)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it15, "<this>"), DeviceMigration::class)
        val factory16 = ServiceBeanFactories(2, 1)
        val beanDef16 = BeanDefinition(rootScope, DeviceMigrationCache::class, null, factory16, singleton, noSecondaryTypes)
        val it16 = BeanRegistration(beanDef16)
        value.declare(it16)
        if (createdAtStart) {
            value.register(it16)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it16, "<this>"), DeviceMigration::class)
        val factory17 = ServiceBeanFactories(2, 2)
        val beanDef17 = BeanDefinition(rootScope, DeviceMigrationDatabase::class, null, factory17, singleton, noSecondaryTypes)
        val it17 = BeanRegistration(beanDef17)
        value.declare(it17)
        if (createdAtStart) {
            value.register(it17)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it17, "<this>"), DeviceMigration::class)
        val factory18 = ServiceBeanFactories(2, 3)
        val beanDef18 = BeanDefinition(rootScope, DeviceClockImpl::class, null, factory18, singleton, noSecondaryTypes)
        val it18 = BeanRegistration(beanDef18)
        value.declare(it18)
        if (createdAtStart) {
            value.register(it18)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it18, "<this>"), DeviceClock::class)
        // The module built from DiModuleLambda(7) is included only after all nineteen device
        // definitions have been declared.
        value.include(ModuleBuilder.module(DiModuleLambda(7)))
        return Unit
    }

    /**
     * Declares five settings singletons, each bound to its interface, plus one factory-kind view
     * model. It then includes a module built from ConfigBlock(3).
     */
    private fun declareSettingsModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = DataBeanFactories(2, 14)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, SettingsStoreImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), SettingsStore::class)
        val factory1 = DataBeanFactories(2, 16)
        val beanDef1 = BeanDefinition(rootScope, SettingsSyncImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), SettingsSync::class)
        val factory2 = DataBeanFactories(2, 18)
        val beanDef2 = BeanDefinition(rootScope, SettingsMigratorImpl::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), SettingsMigrator::class)
        val factory3 = DataBeanFactories(2, 20)
        val beanDef3 = BeanDefinition(rootScope, SettingsExporterImpl::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), SettingsExporter::class)
        val factory4 = DataBeanFactories(2, 22)
        val beanDef4 = BeanDefinition(rootScope, SettingsObserverImpl::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), SettingsObserver::class)
        // SettingsViewModel is factory-kind. It uses FactoryWrapper, skips the register step, and
        // gets no extra type, because its wrapper result is not kept.
        val factory5 = DataBeanFactories(2, 13)
        val factoryKind = InstanceKind.Factory
        val beanDef5 = BeanDefinition(rootScope, SettingsViewModel::class, null, factory5, factoryKind, noSecondaryTypes)
        val instanceFactory = FactoryWrapper(beanDef5, 0)
        value.declare(instanceFactory)
        ModuleFactoryWrapper(value, instanceFactory)
        // The ConfigBlock(3) module is included after the settings definitions have been declared.
        value.include(ModuleBuilder.module(ConfigBlock(3)))
        return Unit
    }

    /**
     * Declares the reading singletons. The session manager takes its extra types from the index 22
     * option block, and ReadingPreferences gets none.
     */
    private fun declareReadingModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = PlatformBeanFactories(2, 3)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, ReadingProgressImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), ReadingProgress::class)
        val factory1 = PlatformBeanFactories(2, 7)
        val beanDef1 = BeanDefinition(rootScope, ReadingBookmarksImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), ReadingBookmarks::class)
        val factory2 = PlatformBeanFactories(2, 11)
        val beanDef2 = BeanDefinition(rootScope, ReadingPreferences::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        // ReadingPreferences is declared with no extra type.
        ModuleFactoryWrapper(value, it2)
        // ModuleBlock(22) selects the branch that adds ReadingSessionSource and then
        // ReadingSessionListener to a definition's types.
        val optionsBlock = ModuleBlock(22)
        val factory3 = DataBeanFactories(2, 27)
        val beanDef3 = BeanDefinition(rootScope, ReadingSessionManager::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        // ReadingSessionManager goes through onOptions only. Its builder comes from
        // DataBeanFactories, unlike the PlatformBeanFactories builders around it.
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it3), optionsBlock)
        val factory4 = PlatformBeanFactories(2, 15)
        val beanDef4 = BeanDefinition(rootScope, ReadingHighlightsImpl::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), ReadingHighlights::class)
        val factory5 = DefinitionFactoryTag(13)
        val beanDef5 = BeanDefinition(rootScope, ReadingHighlightsImpl::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        val factory6 = SharedBeanFactories(2, 12)
        val beanDef6 = BeanDefinition(rootScope, ReadingNotesImpl::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        // The notes, exporter and stats singletons use SharedBeanFactories builders and are each
        // bound to one interface.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), ReadingNotes::class)
        val factory7 = SharedBeanFactories(2, 13)
        val beanDef7 = BeanDefinition(rootScope, ReadingExporterImpl::class, null, factory7, singleton, noSecondaryTypes)
        val it7 = BeanRegistration(beanDef7)
        value.declare(it7)
        if (createdAtStart) {
            value.register(it7)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), ReadingExporter::class)
        val factory8 = SharedBeanFactories(2, 14)
        val beanDef8 = BeanDefinition(rootScope, ReadingStatsImpl::class, null, factory8, singleton, noSecondaryTypes)
        val it8 = BeanRegistration(beanDef8)
        value.declare(it8)
        if (createdAtStart) {
            value.register(it8)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it8, "<this>"), ReadingStats::class)
        return Unit
    }

    /**
     * Declares the search definitions. Two of them take option blocks from this class (indices 27
     * and 29), a factory-kind view model is bound to SearchViewModel, and SearchSubModule.module
     * is included last.
     */
    private fun declareSearchModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = DefinitionFactoryTag(9)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, SearchEngineImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        // SearchEngineImpl is bound through ModuleFactoryWrapper to SearchEngine and SearchIndex
        // in one bindAll call.
        BindingHelper.bindAll(ModuleFactoryWrapper(value, it), arrayOf(SearchEngine::class, SearchIndex::class))
        // ModuleBlock(27) selects the branch that adds SearchHistory to SearchHistoryStore's
        // types. The store gets no bind call of its own.
        val optionsBlock = ModuleBlock(27)
        val factory1 = DataBeanFactories(2, 26)
        val beanDef1 = BeanDefinition(rootScope, SearchHistoryStore::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it1), optionsBlock)
        // ModuleBlock(29) has no numbered branch and lands in the else branch, which adds
        // SearchSuggestions to SearchSuggestionStore's types.
        val optionsBlock2 = ModuleBlock(29)
        val factory2 = DataBeanFactories(2, 28)
        val beanDef2 = BeanDefinition(rootScope, SearchSuggestionStore::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it2), optionsBlock2)
        val factory3 = DataBeanFactories(2, 29)
        val beanDef3 = BeanDefinition(rootScope, SearchRankerImpl::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), SearchRanker::class)
        val factory4 = DataBeanFactories(2, 25)
        val factoryKind = InstanceKind.Factory
        // The search view model is factory-kind, so it has no register step. It is the only
        // factory-kind entry in this method.
        val beanDef4 = BeanDefinition(rootScope, SearchViewModelImpl::class, null, factory4, factoryKind, noSecondaryTypes)
        val instanceFactory = FactoryWrapper(beanDef4, 0)
        value.declare(instanceFactory)
        val moduleFactoryWrapper = ModuleFactoryWrapper(value, instanceFactory)
        BindingHelper.bind(moduleFactoryWrapper, SearchViewModel::class)
        // SearchSubModule.module is included after the five search definitions.
        value.include(SearchSubModule.module)
        return Unit
    }

    /**
     * Declares the dashboard singletons. Most are bound to one interface, the feed carries two
     * extra types, the widgets carry three, and state, calendar and events carry none. The
     * builders come from ServiceBeanFactories and DataBeanFactories.
     */
    private fun declareDashboardModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = ServiceBeanFactories(2, 23)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, DashboardFeedImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        // DashboardFeedImpl is bound to DashboardFeed and DashboardRefresher.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it, "<this>"),
            arrayOf(DashboardFeed::class, DashboardRefresher::class)
        )
        val factory1 = ServiceBeanFactories(2, 27)
        val beanDef1 = BeanDefinition(rootScope, DashboardWidgetsImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        // DashboardWidgetsImpl is bound to three types at once: DashboardWidgets, DashboardLayout
        // and DashboardTheme.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it1, "<this>"),
            arrayOf(DashboardWidgets::class, DashboardLayout::class, DashboardTheme::class)
        )
        val factory2 = ServiceBeanFactories(2, 28)
        val beanDef2 = BeanDefinition(rootScope, DashboardRecommendationsImpl::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), DashboardRecommendations::class)
        val factory3 = ServiceBeanFactories(2, 29)
        val beanDef3 = BeanDefinition(rootScope, DashboardBannerImpl::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), DashboardBanner::class)
        val factory4 = DataBeanFactories(2, 0)
        val beanDef4 = BeanDefinition(rootScope, DashboardState::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        // DashboardState gets no extra type. The same holds later for DashboardCalendar and
        // DashboardEvents, whose wrapper results are also not kept.
        ModuleFactoryWrapper(value, it4)
        val factory5 = DataBeanFactories(2, 1)
        val beanDef5 = BeanDefinition(rootScope, DashboardGreetingImpl::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), DashboardGreeting::class)
        val factory6 = DataBeanFactories(2, 2)
        val beanDef6 = BeanDefinition(rootScope, DashboardCardsImpl::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), DashboardCards::class)
        val factory7 = DataBeanFactories(2, 3)
        val beanDef7 = BeanDefinition(rootScope, DashboardTipsImpl::class, null, factory7, singleton, noSecondaryTypes)
        val it7 = BeanRegistration(beanDef7)
        value.declare(it7)
        if (createdAtStart) {
            value.register(it7)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), DashboardTips::class)
        val factory8 = DataBeanFactories(2, 4)
        val beanDef8 = BeanDefinition(rootScope, DashboardStreakImpl::class, null, factory8, singleton, noSecondaryTypes)
        val it8 = BeanRegistration(beanDef8)
        value.declare(it8)
        if (createdAtStart) {
            value.register(it8)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it8, "<this>"), DashboardStreak::class)
        val factory9 = ServiceBeanFactories(2, 13)
        val beanDef9 = BeanDefinition(rootScope, DashboardGoalsImpl::class, null, factory9, singleton, noSecondaryTypes)
        val it9 = BeanRegistration(beanDef9)
        value.declare(it9)
        if (createdAtStart) {
            value.register(it9)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it9, "<this>"), DashboardGoals::class)
        val factory10 = ServiceBeanFactories(2, 14)
        val beanDef10 = BeanDefinition(rootScope, DashboardRemindersImpl::class, null, factory10, singleton, noSecondaryTypes)
        val it10 = BeanRegistration(beanDef10)
        value.declare(it10)
        if (createdAtStart) {
            value.register(it10)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it10, "<this>"), DashboardReminders::class)
        val factory11 = ServiceBeanFactories(2, 15)
        val beanDef11 = BeanDefinition(rootScope, DashboardAchievementsImpl::class, null, factory11, singleton, noSecondaryTypes)
        val it11 = BeanRegistration(beanDef11)
        value.declare(it11)
        if (createdAtStart) {
            value.register(it11)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it11, "<this>"), DashboardAchievements::class)
        val factory12 = ServiceBeanFactories(2, 16)
        val beanDef12 = BeanDefinition(rootScope, DashboardCalendar::class, null, factory12, singleton, noSecondaryTypes)
        val it12 = BeanRegistration(beanDef12)
        value.declare(it12)
        if (createdAtStart) {
            value.register(it12)
        }
        ModuleFactoryWrapper(value, it12)
        val factory13 = ServiceBeanFactories(2, 17)
        val beanDef13 = BeanDefinition(rootScope, DashboardQuotesImpl::class, null, factory13, singleton, noSecondaryTypes)
        val it13 = BeanRegistration(beanDef13)
        value.declare(it13)
        if (createdAtStart) {
            value.register(it13)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it13, "<this>"), DashboardQuotes::class)
        val factory14 = ServiceBeanFactories(2, 18)
        val beanDef14 = BeanDefinition(rootScope, DashboardHighlightsImpl::class, null, factory14, singleton, noSecondaryTypes)
        val it14 = BeanRegistration(beanDef14)
        value.declare(it14)
        if (createdAtStart) {
            value.register(it14)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it14, "<this>"), DashboardHighlights::class)
        val factory15 = ServiceBeanFactories(2, 19)
        val beanDef15 = BeanDefinition(rootScope, DashboardChallengesImpl::class, null, factory15, singleton, noSecondaryTypes)
        val it15 = BeanRegistration(beanDef15)
        value.declare(it15)
        if (createdAtStart) {
            value.register(it15)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it15, "<this>"), DashboardChallenges::class)
        val factory16 = ServiceBeanFactories(2, 20)
        val beanDef16 = BeanDefinition(rootScope, DashboardEvents::class, null, factory16, singleton, noSecondaryTypes)
        val it16 = BeanRegistration(beanDef16)
        value.declare(it16)
        if (createdAtStart) {
            value.register(it16)
        }
        ModuleFactoryWrapper(value, it16)
        val factory17 = ServiceBeanFactories(2, 21)
        val beanDef17 = BeanDefinition(rootScope, DashboardResumeImpl::class, null, factory17, singleton, noSecondaryTypes)
        val it17 = BeanRegistration(beanDef17)
        value.declare(it17)
        if (createdAtStart) {
            value.register(it17)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it17, "<this>"), DashboardResume::class)
        val factory18 = ServiceBeanFactories(2, 22)
        val beanDef18 = BeanDefinition(rootScope, DashboardSummaryImpl::class, null, factory18, singleton, noSecondaryTypes)
        val it18 = BeanRegistration(beanDef18)
        value.declare(it18)
        if (createdAtStart) {
            value.register(it18)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it18, "<this>"), DashboardSummary::class)
        val factory19 = ServiceBeanFactories(2, 24)
        val beanDef19 = BeanDefinition(rootScope, DashboardShortcutsImpl::class, null, factory19, singleton, noSecondaryTypes)
        val it19 = BeanRegistration(beanDef19)
        value.declare(it19)
        if (createdAtStart) {
            value.register(it19)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it19, "<this>"), DashboardShortcuts::class)
        val factory20 = ServiceBeanFactories(2, 25)
        val beanDef20 = BeanDefinition(rootScope, DashboardSectionsImpl::class, null, factory20, singleton, noSecondaryTypes)
        val it20 = BeanRegistration(beanDef20)
        value.declare(it20)
        if (createdAtStart) {
            value.register(it20)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it20, "<this>"), DashboardSections::class)
        val factory21 = ServiceBeanFactories(2, 26)
        val beanDef21 = BeanDefinition(rootScope, DashboardPromotionsImpl::class, null, factory21, singleton, noSecondaryTypes)
        val it21 = BeanRegistration(beanDef21)
        value.declare(it21)
        if (createdAtStart) {
            value.register(it21)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it21, "<this>"), DashboardPromotions::class)
        return Unit
    }

    /**
     * Declares the storage singletons. Four of them (cache, queue, index and encryption) are also
     * recorded in DefinitionIndex between their resolve and bind steps.
     */
    private fun declareStorageModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = FeatureBeanFactories(2, 14)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, StorageDatabaseImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), StorageDatabase::class)
        val factory1 = FeatureBeanFactories(2, 15)
        val beanDef1 = BeanDefinition(rootScope, StorageFilesImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), StorageFiles::class)
        val factory2 = FeatureBeanFactories(2, 16)
        // The cache, queue, index and encryption classes are held in locals because each KClass is
        // used twice: as the primary type and as the class argument of the index key.
        val cacheClass = StorageCacheImpl::class
        val beanDef2 = BeanDefinition(rootScope, cacheClass, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        val moduleScopeResolver2 = ModuleScopeResolver.resolve(value, it2, "<this>")
        // Records each indexed definition under its index key
        val index = DefinitionIndex.entries
        // The map key is the implementation class itself. The value is built from that same class,
        // the definition's qualifier (still null) and the root scope.
        index.put(StorageCacheImpl::class, IndexKeys.indexKey(cacheClass, beanDef2.qualifier, rootScope))
        BindingHelper.bind(moduleScopeResolver2, StorageCache::class)
        val factory3 = FeatureBeanFactories(2, 17)
        val beanDef3 = BeanDefinition(rootScope, StorageMigrations::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        ModuleFactoryWrapper(value, it3)
        val factory4 = FeatureBeanFactories(2, 18)
        val beanDef4 = BeanDefinition(rootScope, StoragePreferencesImpl::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), StoragePreferences::class)
        val factory5 = FeatureBeanFactories(2, 19)
        val beanDef5 = BeanDefinition(rootScope, StorageKeysImpl::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), StorageKeys::class)
        val factory6 = FeatureBeanFactories(2, 20)
        val beanDef6 = BeanDefinition(rootScope, StorageDaoProviderImpl::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), StorageDaoProvider::class)
        val factory7 = FeatureBeanFactories(2, 21)
        val beanDef7 = BeanDefinition(rootScope, StorageCleanerImpl::class, null, factory7, singleton, noSecondaryTypes)
        val it7 = BeanRegistration(beanDef7)
        value.declare(it7)
        if (createdAtStart) {
            value.register(it7)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it7, "<this>"), StorageCleaner::class)
        val factory8 = FeatureBeanFactories(2, 22)
        val beanDef8 = BeanDefinition(rootScope, StorageBackupImpl::class, null, factory8, singleton, noSecondaryTypes)
        val it8 = BeanRegistration(beanDef8)
        value.declare(it8)
        if (createdAtStart) {
            value.register(it8)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it8, "<this>"), StorageBackup::class)
        val factory9 = FeatureBeanFactories(2, 8)
        val queueClass = StorageQueueImpl::class
        val beanDef9 = BeanDefinition(rootScope, queueClass, null, factory9, singleton, noSecondaryTypes)
        val it9 = BeanRegistration(beanDef9)
        value.declare(it9)
        if (createdAtStart) {
            value.register(it9)
        }
        val moduleScopeResolver9 = ModuleScopeResolver.resolve(value, it9, "<this>")
        // The index map fetched for the cache is reused for the queue, and later for the index and
        // encryption entries, without being fetched again.
        index.put(StorageQueueImpl::class, IndexKeys.indexKey(queueClass, beanDef9.qualifier, rootScope))
        BindingHelper.bind(moduleScopeResolver9, StorageQueue::class)
        val factory10 = FeatureBeanFactories(2, 9)
        val beanDef10 = BeanDefinition(rootScope, StorageQuotaImpl::class, null, factory10, singleton, noSecondaryTypes)
        val it10 = BeanRegistration(beanDef10)
        value.declare(it10)
        if (createdAtStart) {
            value.register(it10)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it10, "<this>"), StorageQuota::class)
        val factory11 = FeatureBeanFactories(2, 10)
        val indexClass = StorageIndexImpl::class
        val beanDef11 = BeanDefinition(rootScope, indexClass, null, factory11, singleton, noSecondaryTypes)
        val it11 = BeanRegistration(beanDef11)
        value.declare(it11)
        if (createdAtStart) {
            value.register(it11)
        }
        val moduleScopeResolver11 = ModuleScopeResolver.resolve(value, it11, "<this>")
        index.put(StorageIndexImpl::class, IndexKeys.indexKey(indexClass, beanDef11.qualifier, rootScope))
        BindingHelper.bind(moduleScopeResolver11, StorageIndex::class)
        val factory12 = FeatureBeanFactories(2, 11)
        val encryptionClass = StorageEncryptionImpl::class
        val beanDef12 = BeanDefinition(rootScope, encryptionClass, null, factory12, singleton, noSecondaryTypes)
        val it12 = BeanRegistration(beanDef12)
        value.declare(it12)
        if (createdAtStart) {
            value.register(it12)
        }
        val moduleScopeResolver12 = ModuleScopeResolver.resolve(value, it12, "<this>")
        index.put(StorageEncryptionImpl::class, IndexKeys.indexKey(encryptionClass, beanDef12.qualifier, rootScope))
        BindingHelper.bind(moduleScopeResolver12, StorageEncryption::class)
        val factory13 = FeatureBeanFactories(2, 12)
        val beanDef13 = BeanDefinition(rootScope, StorageTransactionsImpl::class, null, factory13, singleton, noSecondaryTypes)
        val it13 = BeanRegistration(beanDef13)
        value.declare(it13)
        if (createdAtStart) {
            value.register(it13)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it13, "<this>"), StorageTransactions::class)
        val factory14 = FeatureBeanFactories(2, 13)
        val beanDef14 = BeanDefinition(rootScope, StorageSnapshotsImpl::class, null, factory14, singleton, noSecondaryTypes)
        val it14 = BeanRegistration(beanDef14)
        value.declare(it14)
        if (createdAtStart) {
            value.register(it14)
        }
        // StorageSnapshotsImpl is bound to StorageSnapshots and also to StorageTransactions, the
        // type StorageTransactionsImpl is bound to just above.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it14, "<this>"),
            arrayOf(StorageSnapshots::class, StorageTransactions::class)
        )
        return Unit
    }

    /**
     * Declares the single storage lock singleton bound to StorageLock. createdAtStart is read
     * inline because there is only one entry.
     */
    private fun declareStorageLockModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = CoreBeanFactories(2, 17)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, StorageLockImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        if (value.createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), StorageLock::class)
        return Unit
    }

    /**
     * Declares the audio singletons. The speaker and headset outputs both bind to AudioOutput, and
     * the analytics entry is bound to EventSink as well as AudioAnalytics.
     */
    private fun declareAudioModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = PlatformBeanFactories(2, 0)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, AudioEngineImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it, "<this>"), AudioEngine::class)
        val factory1 = PlatformBeanFactories(2, 4)
        val beanDef1 = BeanDefinition(rootScope, AudioSpeakerOutput::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        // The speaker output is bound to AudioOutput. The headset output that follows is bound to
        // the same type, so two definitions share it.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it1, "<this>"), AudioOutput::class)
        val factory2 = PlatformBeanFactories(2, 8)
        val beanDef2 = BeanDefinition(rootScope, AudioHeadsetOutput::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it2, "<this>"), AudioOutput::class)
        val factory3 = PlatformBeanFactories(2, 12)
        val beanDef3 = BeanDefinition(rootScope, AudioAnalyticsImpl::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        // AudioAnalyticsImpl joins the definitions bound to EventSink, alongside the user and
        // analytics sinks declared in other blocks.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it3, "<this>"),
            arrayOf(AudioAnalytics::class, EventSink::class)
        )
        val factory4 = PlatformBeanFactories(2, 18)
        val beanDef4 = BeanDefinition(rootScope, AudioRecorderImpl::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), AudioRecorder::class)
        val factory5 = PlatformBeanFactories(2, 21)
        val beanDef5 = BeanDefinition(rootScope, AudioMixerImpl::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), AudioMixer::class)
        val factory6 = PlatformBeanFactories(2, 23)
        val beanDef6 = BeanDefinition(rootScope, AudioEqualizerImpl::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), AudioEqualizer::class)
        return Unit
    }

    /**
     * Declares the analytics stack for index 26. It contains sinks, trackers, providers, filters
     * and monitors, almost all singletons bound through resolve. Several types are shared by
     * multiple definitions: EventSink, AnalyticsTracker, AnalyticsProvider, AnalyticsFilter and
     * AnalyticsLifecycleObserver. Two entries take ConfigBlock option blocks.
     */
    private fun declareAnalyticsModule(p0: Any): Any {
        val value = p0 as KoinModule
        val factory = DefinitionFactoryTag(17)
        val rootScope = RootScope.rootScopeQualifier
        val singleton = InstanceKind.Singleton
        val noSecondaryTypes = EmptyList.INSTANCE
        val beanDef = BeanDefinition(rootScope, EventsUseCaseImpl::class, null, factory, singleton, noSecondaryTypes)
        val it = BeanRegistration(beanDef)
        value.declare(it)
        val createdAtStart = value.createdAtStart
        if (createdAtStart) {
            value.register(it)
        }
        // EventsUseCaseImpl is bound to EventsUseCase from the imported analytics API package,
        // through ModuleFactoryWrapper rather than resolve.
        BindingHelper.bind(ModuleFactoryWrapper(value, it), EventsUseCase::class)
        val factory1 = AnalyticsBeanFactories(2, 0)
        val beanDef1 = BeanDefinition(rootScope, AnalyticsDispatcherImpl::class, null, factory1, singleton, noSecondaryTypes)
        val it1 = BeanRegistration(beanDef1)
        value.declare(it1)
        if (createdAtStart) {
            value.register(it1)
        }
        // bindAll with a one-element array attaches AnalyticsDispatcher. AnalyticsConfigImpl below
        // is bound the same way.
        BindingHelper.bindAll(ModuleScopeResolver.resolve(value, it1, "<this>"), arrayOf(AnalyticsDispatcher::class))
        val factory2 = AnalyticsBeanFactories(2, 1)
        val beanDef2 = BeanDefinition(rootScope, AnalyticsConfigImpl::class, null, factory2, singleton, noSecondaryTypes)
        val it2 = BeanRegistration(beanDef2)
        value.declare(it2)
        if (createdAtStart) {
            value.register(it2)
        }
        BindingHelper.bindAll(ModuleScopeResolver.resolve(value, it2, "<this>"), arrayOf(AnalyticsConfig::class))
        val factory3 = AnalyticsBeanFactories(2, 2)
        val beanDef3 = BeanDefinition(rootScope, AnalyticsLogTracker::class, null, factory3, singleton, noSecondaryTypes)
        val it3 = BeanRegistration(beanDef3)
        value.declare(it3)
        if (createdAtStart) {
            value.register(it3)
        }
        // AnalyticsLogTracker is bound to AnalyticsTracker, a type four provider definitions later
        // in this method also receive.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it3, "<this>"), AnalyticsTracker::class)
        val factory4 = AnalyticsBeanFactories(2, 3)
        val beanDef4 = BeanDefinition(rootScope, AnalyticsEventSink::class, null, factory4, singleton, noSecondaryTypes)
        val it4 = BeanRegistration(beanDef4)
        value.declare(it4)
        if (createdAtStart) {
            value.register(it4)
        }
        // AnalyticsEventSink, InstallEventSink and CrashEventSink are each their own singleton,
        // and all three are bound to EventSink.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it4, "<this>"), EventSink::class)
        val factory5 = AnalyticsBeanFactories(2, 4)
        val beanDef5 = BeanDefinition(rootScope, InstallEventSink::class, null, factory5, singleton, noSecondaryTypes)
        val it5 = BeanRegistration(beanDef5)
        value.declare(it5)
        if (createdAtStart) {
            value.register(it5)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it5, "<this>"), EventSink::class)
        val factory6 = AnalyticsBeanFactories(2, 5)
        val beanDef6 = BeanDefinition(rootScope, CrashEventSink::class, null, factory6, singleton, noSecondaryTypes)
        val it6 = BeanRegistration(beanDef6)
        value.declare(it6)
        if (createdAtStart) {
            value.register(it6)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it6, "<this>"), EventSink::class)
        // ConfigBlock(26) is applied to AnalyticsSession through onOptions. The session gets no
        // bind call here.
        val optionsBlock = ConfigBlock(26)
        val factory7 = SessionBeanFactories(2, 29)
        val beanDef7 = BeanDefinition(rootScope, AnalyticsSession::class, null, factory7, singleton, noSecondaryTypes)
        val it7 = BeanRegistration(beanDef7)
        value.declare(it7)
        if (createdAtStart) {
            value.register(it7)
        }
        DefinitionOptions.onOptions(ModuleFactoryWrapper(value, it7), optionsBlock)
        val factory8 = CoreBeanFactories(2, 8)
        val beanDef8 = BeanDefinition(rootScope, PrimaryAnalyticsProvider::class, null, factory8, singleton, noSecondaryTypes)
        val it8 = BeanRegistration(beanDef8)
        value.declare(it8)
        if (createdAtStart) {
            value.register(it8)
        }
        // The primary and secondary providers are bound to AnalyticsProvider and AnalyticsTracker.
        // The attribution and marketing providers below add their own tracker type in front of
        // that same pair.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it8, "<this>"),
            arrayOf(AnalyticsProvider::class, AnalyticsTracker::class)
        )
        val factory9 = CoreBeanFactories(2, 9)
        val beanDef9 = BeanDefinition(rootScope, AnalyticsUserPropertiesImpl::class, null, factory9, singleton, noSecondaryTypes)
        val it9 = BeanRegistration(beanDef9)
        value.declare(it9)
        if (createdAtStart) {
            value.register(it9)
        }
        BindingHelper.bindAll(ModuleScopeResolver.resolve(value, it9, "<this>"), arrayOf(AnalyticsUserProperties::class))
        val factory10 = CoreBeanFactories(2, 10)
        val beanDef10 = BeanDefinition(rootScope, SecondaryAnalyticsProvider::class, null, factory10, singleton, noSecondaryTypes)
        val it10 = BeanRegistration(beanDef10)
        value.declare(it10)
        if (createdAtStart) {
            value.register(it10)
        }
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it10, "<this>"),
            arrayOf(AnalyticsProvider::class, AnalyticsTracker::class)
        )
        val factory11 = CoreBeanFactories(2, 11)
        val beanDef11 = BeanDefinition(rootScope, AttributionProvider::class, null, factory11, singleton, noSecondaryTypes)
        val it11 = BeanRegistration(beanDef11)
        value.declare(it11)
        if (createdAtStart) {
            value.register(it11)
        }
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it11, "<this>"),
            arrayOf(AttributionTracker::class, AnalyticsProvider::class, AnalyticsTracker::class)
        )
        val factory12 = CoreBeanFactories(2, 12)
        val beanDef12 = BeanDefinition(rootScope, MarketingProvider::class, null, factory12, singleton, noSecondaryTypes)
        val it12 = BeanRegistration(beanDef12)
        value.declare(it12)
        if (createdAtStart) {
            value.register(it12)
        }
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it12, "<this>"),
            arrayOf(MarketingTracker::class, AnalyticsProvider::class, AnalyticsTracker::class)
        )
        val factory13 = CoreBeanFactories(2, 13)
        val beanDef13 = BeanDefinition(rootScope, AnalyticsSamplingFilter::class, null, factory13, singleton, noSecondaryTypes)
        val it13 = BeanRegistration(beanDef13)
        value.declare(it13)
        if (createdAtStart) {
            value.register(it13)
        }
        // The sampling and consent filters are separate singletons that both bind to
        // AnalyticsFilter.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it13, "<this>"), AnalyticsFilter::class)
        val factory14 = CoreBeanFactories(2, 14)
        val beanDef14 = BeanDefinition(rootScope, AnalyticsConsentFilter::class, null, factory14, singleton, noSecondaryTypes)
        val it14 = BeanRegistration(beanDef14)
        value.declare(it14)
        if (createdAtStart) {
            value.register(it14)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it14, "<this>"), AnalyticsFilter::class)
        // AnalyticsQueue uses a DefinitionFactoryTag builder. It is declared, and registered when
        // the flag is set, with no resolve or bind step.
        val factory15 = DefinitionFactoryTag(7)
        val beanDef15 = BeanDefinition(rootScope, AnalyticsQueue::class, null, factory15, singleton, noSecondaryTypes)
        val it15 = BeanRegistration(beanDef15)
        value.declare(it15)
        if (createdAtStart) {
            value.register(it15)
        }
        val factory16 = CoreBeanFactories(2, 15)
        val beanDef16 = BeanDefinition(rootScope, AppAnalyticsProvider::class, null, factory16, singleton, noSecondaryTypes)
        val it16 = BeanRegistration(beanDef16)
        value.declare(it16)
        if (createdAtStart) {
            value.register(it16)
        }
        // The app and device providers are bound to AnalyticsProvider only, without the
        // AnalyticsTracker type the earlier providers also get.
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it16, "<this>"), AnalyticsProvider::class)
        val factory17 = CoreBeanFactories(2, 16)
        val beanDef17 = BeanDefinition(rootScope, DeviceAnalyticsProvider::class, null, factory17, singleton, noSecondaryTypes)
        val it17 = BeanRegistration(beanDef17)
        value.declare(it17)
        if (createdAtStart) {
            value.register(it17)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it17, "<this>"), AnalyticsProvider::class)
        val optionsBlock2 = ConfigBlock(27)
        val factory18 = CoreBeanFactories(2, 0)
        val beanDef18 = BeanDefinition(rootScope, AnalyticsLifecycleTracker::class, null, factory18, singleton, noSecondaryTypes)
        val it18 = BeanRegistration(beanDef18)
        value.declare(it18)
        if (createdAtStart) {
            value.register(it18)
        }
        // One wrapper serves the lifecycle tracker twice. ConfigBlock(27) is handed to onOptions
        // first, then AnalyticsLifecycleObserver is bound on the same handle.
        val moduleFactoryWrapper = ModuleFactoryWrapper(value, it18)
        DefinitionOptions.onOptions(moduleFactoryWrapper, optionsBlock2)
        BindingHelper.bind(moduleFactoryWrapper, AnalyticsLifecycleObserver::class)
        val factory19 = DefinitionFactoryTag(8)
        val beanDef19 = BeanDefinition(rootScope, AnalyticsStorageImpl::class, null, factory19, singleton, noSecondaryTypes)
        val it19 = BeanRegistration(beanDef19)
        value.declare(it19)
        if (createdAtStart) {
            value.register(it19)
        }
        // AnalyticsStorageImpl uses a DefinitionFactoryTag builder and is bound through
        // ModuleFactoryWrapper.
        BindingHelper.bind(ModuleFactoryWrapper(value, it19), AnalyticsStorage::class)
        val factory20 = CoreBeanFactories(2, 1)
        val beanDef20 = BeanDefinition(rootScope, AnalyticsIdentityImpl::class, null, factory20, singleton, noSecondaryTypes)
        val it20 = BeanRegistration(beanDef20)
        value.declare(it20)
        if (createdAtStart) {
            value.register(it20)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it20, "<this>"), AnalyticsIdentity::class)
        val factory21 = CoreBeanFactories(2, 2)
        val beanDef21 = BeanDefinition(rootScope, AnalyticsNetworkMonitorImpl::class, null, factory21, singleton, noSecondaryTypes)
        val it21 = BeanRegistration(beanDef21)
        value.declare(it21)
        if (createdAtStart) {
            value.register(it21)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it21, "<this>"), AnalyticsNetworkMonitor::class)
        val factory22 = CoreBeanFactories(2, 3)
        val beanDef22 = BeanDefinition(rootScope, AnalyticsReferrerImpl::class, null, factory22, singleton, noSecondaryTypes)
        val it22 = BeanRegistration(beanDef22)
        value.declare(it22)
        if (createdAtStart) {
            value.register(it22)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it22, "<this>"), AnalyticsReferrer::class)
        val factory23 = CoreBeanFactories(2, 4)
        val beanDef23 = BeanDefinition(rootScope, AnalyticsDebugView::class, null, factory23, singleton, noSecondaryTypes)
        val it23 = BeanRegistration(beanDef23)
        value.declare(it23)
        if (createdAtStart) {
            value.register(it23)
        }
        // AnalyticsDebugView gets no extra type. Its wrapper result is not kept.
        ModuleFactoryWrapper(value, it23)
        val factory24 = CoreBeanFactories(2, 5)
        val beanDef24 = BeanDefinition(rootScope, AnalyticsRevenueSink::class, null, factory24, singleton, noSecondaryTypes)
        val it24 = BeanRegistration(beanDef24)
        value.declare(it24)
        if (createdAtStart) {
            value.register(it24)
        }
        // AnalyticsRevenueSink is bound to AnalyticsRevenueTracker and to EventSink.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it24, "<this>"),
            arrayOf(AnalyticsRevenueTracker::class, EventSink::class)
        )
        val factory25 = CoreBeanFactories(2, 6)
        val beanDef25 = BeanDefinition(rootScope, AnalyticsExperimentsImpl::class, null, factory25, singleton, noSecondaryTypes)
        val it25 = BeanRegistration(beanDef25)
        value.declare(it25)
        if (createdAtStart) {
            value.register(it25)
        }
        BindingHelper.bind(ModuleScopeResolver.resolve(value, it25, "<this>"), AnalyticsExperiments::class)
        val factory26 = CoreBeanFactories(2, 7)
        val beanDef26 = BeanDefinition(rootScope, AnalyticsScreenTracker::class, null, factory26, singleton, noSecondaryTypes)
        val it26 = BeanRegistration(beanDef26)
        value.declare(it26)
        if (createdAtStart) {
            value.register(it26)
        }
        // The screen tracker is bound to AnalyticsLifecycleObserver as well as
        // AnalyticsScreenObserver. It therefore shares the lifecycle observer type with
        // AnalyticsLifecycleTracker.
        BindingHelper.bindAll(
            ModuleScopeResolver.resolve(value, it26, "<this>"),
            arrayOf(AnalyticsScreenObserver::class, AnalyticsLifecycleObserver::class)
        )
        return Unit
    }

    /**
     * Option block for index 21. It casts to BeanDefinition, passes the current types and
     * DeviceInfoSource to ListFilters.withElement, and assigns the returned list back to types.
     */
    private fun addDeviceInfoSourceBinding(p0: Any): Any {
        val definition = p0 as BeanDefinition<*>
        val list = ListFilters.withElement(definition.types as Collection<*>, DeviceInfoSource::class)
        definition.types = list
        return Unit
    }

    /**
     * Option block for index 22. The second withElement call receives the list returned by the
     * first, not a fresh read of definition.types, so the ReadingSessionListener step builds on
     * the ReadingSessionSource step.
     */
    private fun addReadingSessionBindings(p0: Any): Any {
        val definition = p0 as BeanDefinition<*>
        val list = ListFilters.withElement(definition.types as Collection<*>, ReadingSessionSource::class)
        definition.types = list
        val list1 = ListFilters.withElement(list, ReadingSessionListener::class)
        definition.types = list1
        return Unit
    }

    /**
     * Option block for index 23. Like the reading helper, it chains two withElement calls and
     * assigns types after each one, ending with the list that includes the UserProfileListener
     * step.
     */
    private fun addUserProfileBindings(p0: Any): Any {
        val definition = p0 as BeanDefinition<*>
        val list = ListFilters.withElement(definition.types as Collection<*>, UserProfileSource::class)
        definition.types = list
        val list1 = ListFilters.withElement(list, UserProfileListener::class)
        definition.types = list1
        return Unit
    }

    /**
     * Option block for index 24. It sets the definition's createdAtStart to true regardless of its
     * previous value.
     */
    private fun markCreatedAtStart(p0: Any): Any {
        val definition = p0 as BeanDefinition<*>
        definition.createdAtStart = true
        return Unit
    }

    /**
     * Runs for index 25. The index 6 branch queues ModuleBlock(25) in requestInitializers. When
     * invoked with a SerializerRegistrar, it registers the kotlinx.serialization serializer from
     * ApiRequestEnvelope's companion under ApiRequestEnvelope's class.
     */
    private fun registerRequestSerializer(p0: Any): Any {
        val registrar = p0 as SerializerRegistrar
        registrar.register(ApiRequestEnvelope::class, ApiRequestEnvelope.Companion.serializer())
        return Unit
    }

    /**
     * Option block for index 27. It adds SearchHistory to a definition's types and is applied to
     * SearchHistoryStore by declareSearchModule.
     */
    private fun addSearchHistoryBinding(p0: Any): Any {
        val definition = p0 as BeanDefinition<*>
        val list = ListFilters.withElement(definition.types as Collection<*>, SearchHistory::class)
        definition.types = list
        return Unit
    }

    /**
     * Runs for index 28, queued in responseInitializers by the index 6 branch. It registers
     * ApiResponseEnvelope's companion serializer under that class, mirroring the request helper
     * above.
     */
    private fun registerResponseSerializer(p0: Any): Any {
        val registrar = p0 as SerializerRegistrar
        registrar.register(ApiResponseEnvelope::class, ApiResponseEnvelope.Companion.serializer())
        return Unit
    }
}
