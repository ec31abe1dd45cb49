/*
 * Wraps a Ktor HttpRequestBuilder in a Request that also carries the body to send. A request is
 * made in this order: forUrl, then assign body, then setBodyType, which reads body, then prepare.
 * Building and preparing are both handed on to ModuleScopeResolver through the top-level functions
 * below.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.client.utils.EmptyContent
import io.ktor.util.reflect.TypeInfo
import java.lang.reflect.Type
import kotlin.reflect.KType

// Ktor request building as the fetchers call it.

object RequestBuilders {
    /**
     * The URL is passed as given to buildRequest; the returned builder becomes the Request's
     * builder.
     */
    fun forUrl(url: String): Request = Request(buildRequest(url))

    /** Gives the request its body, serialized as [kotlinType]. */
    @Suppress("UNUSED_PARAMETER")
    fun setBodyType(type: Class<*>, javaType: Type, kotlinType: KType, request: Request) =
        request.builder.setBody(request.body, TypeInfo(type.kotlin, kotlinType))

    /**
     * Passes the Ktor builders of request and builder, together with method and client, to
     * prepareStatement.
     */
    @Suppress("UNUSED_PARAMETER")
    fun prepare(request: Request, method: HttpMethod, builder: Request, client: HttpClient): HttpStatement =
        prepareStatement(request.builder, method, builder.builder, client)

    /** A request whose [body] is set before its type. */
    class Request(val builder: HttpRequestBuilder) {
        val headers: HeadersBuilder get() = builder.headers
        // Stays EmptyContent until set. setBodyType reads it when called, so a body assigned after
        // that call is not passed to setBody.
        var body: Any = EmptyContent
    }
}

typealias TypeConversions = JavaTypeResolver

fun buildRequest(url: String): HttpRequestBuilder = ModuleScopeResolver.createRequest(url)

fun prepareStatement(request: HttpRequestBuilder, method: HttpMethod, builder: HttpRequestBuilder, client: HttpClient): HttpStatement =
    ModuleScopeResolver.prepareStatement(request, method, builder, client)
