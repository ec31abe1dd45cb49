/*
 * Memberless marker interfaces pair with empty classes, and CatalogSessionStore and CatalogEncoder
 * implement none of them. A Variant class either extends an open implementation or implements the
 * same interface on its own. CatalogRepositoryImpl and its variant both implement
 * CatalogRepository and CatalogObserver.
 */
package unnamed

// The catalog module's declared types: plain classes implementing what the module binds them to.

interface CatalogGateway
interface CatalogLoader
interface CatalogMapper
interface CatalogCache
interface CatalogValidator
interface CatalogPresenter
interface CatalogScheduler
interface CatalogReader
interface CatalogWriter
interface CatalogClient
interface CatalogRepository
interface CatalogObserver
interface CatalogIndexer

open class CatalogGatewayImpl : CatalogGateway
class CatalogLoaderImpl : CatalogLoader
class CatalogMapperImpl : CatalogMapper
class CatalogCacheImpl : CatalogCache
class CatalogValidatorImpl : CatalogValidator
class CatalogSessionStore
open class CatalogPresenterImpl : CatalogPresenter
class CatalogSchedulerImpl : CatalogScheduler
class CatalogReaderImpl : CatalogReader
class CatalogWriterImpl : CatalogWriter
open class CatalogSettings
class CatalogClientImpl : CatalogClient
class CatalogRepositoryImpl : CatalogRepository, CatalogObserver
class CatalogEncoder
/**
 * Extends the open CatalogGatewayImpl, so it is also a CatalogGateway; CatalogSettingsVariant and
 * CatalogPresenterVariant extend their open bases the same way.
 */
class CatalogGatewayVariant : CatalogGatewayImpl()
class CatalogReaderVariant : CatalogReader
class CatalogIndexerImpl : CatalogIndexer
class CatalogClientVariant : CatalogClient
class CatalogSettingsVariant : CatalogSettings()
class CatalogRepositoryVariant : CatalogRepository, CatalogObserver
class CatalogPresenterVariant : CatalogPresenterImpl()
