package unnamed

// The image loader's component registry and the components ConfigLambdas 23 registers.

/** The registered mappers, keyers, fetcher factories and decoder factories, each in order. */
class ComponentSet(val mappers: List<Any>, val keyers: List<Any>, val fetcherFactories: List<Any>, val decoderFactories: List<Any>)

class ComponentsBuilder {
    val mappers = ArrayList<Any>()
    val keyers = ArrayList<Any>()
    val fetcherFactories = ArrayList<Any>()
    val decoderFactories = ArrayList<Any>()

    fun addMapper(mapper: Any) {
        mappers.add(mapper)
    }

    fun addFetcherFactory(factory: Any) {
        fetcherFactories.add(factory)
    }
}

/** One of coil's built-in data mappers, picked by [kind]. */
data class BuiltinMapper(val kind: Int)

/** One of coil's built-in fetcher factories, picked by [kind]. */
data class BuiltinFetcherFactory(val kind: Int)

class UriKeyer

/** Fetches network data with the client [client] makes. */
class NetworkFetcherFactory(val client: Any?)

class VectorDecoderFactory(val context: Any?)

data class ResourceMapper(val context: Any?, val kind: Int)

class ResourceKeyer(val context: Any?)

/** Decodes with ImageDecoder, from API 28. */
class PlatformImageDecoderFactory(val context: Any?, val parallelism: Int)

/** Decodes animated frames below API 28. */
class FrameDecoderFactory

/** Decodes with BitmapFactory below API 28. */
class BitmapDecoderFactory(val context: Any?, val parallelism: Int)

object NetworkClients {
    /** The app-wide network client factory, when one is installed; ConfigLambdas 23 adds a fetcher for it. */
    @JvmField
    @Volatile
    var defaultClient: (() -> Any?)? = null
}

/** The image memory cache's share of the memory class, in percent. */
class CacheConfig {
    var maxSizePercent = 25
}

/** The loader's HTTP client, made on first use. */
class LazyCallFactory(val client: Lazy<Any?>)

/** Makes the loader's HTTP client: the app's client preset (InstanceFactory 19). */
class OptionsInitializer(val options: ImageLoaderOptions, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = InstanceFactory.clientFactory.invoke()
}
