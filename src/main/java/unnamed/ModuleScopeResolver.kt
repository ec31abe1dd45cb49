package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.utils.io.InternalAPI
import io.ktor.util.reflect.TypeInfo
import java.lang.reflect.Type
import kotlin.reflect.KType
import org.koin.core.instance.InstanceFactory

/** Static helpers that the module blocks, the backend requests and LazyValueProvider call. */
@OptIn(InternalAPI::class)
object ModuleScopeResolver {
    /** The definition handle of [factory] in [module]; [receiver] names the checked receiver. */
    @Suppress("UNUSED_PARAMETER")
    fun <T> resolve(module: KoinModule, factory: InstanceFactory<T>, receiver: String) = ModuleFactoryWrapper(module, factory)

    /** Its callers (password remind, locale, user profile) read a refused response's status themselves. */
    fun createRequest(url: String) = HttpRequestBuilder().apply { url(url); expectSuccess = false }

    @Suppress("UNUSED_PARAMETER")
    fun setBodyType(type: Class<*>, javaType: Type, kotlinType: KType, request: HttpRequestBuilder) {
        request.bodyType = TypeInfo(type.kotlin, kotlinType)
    }

    fun prepareStatement(request: HttpRequestBuilder, method: HttpMethod, target: HttpRequestBuilder, client: HttpClient): HttpStatement {
        target.method = method
        return HttpStatement(request, client)
    }
}
