/*
 * Sends a GET for localized country data. It copies headers from the first emission of the header
 * flow, sets Accept-Language and a locale query parameter, then runs the prepared statement and
 * returns its result.
 */
package unnamed

import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.first

suspend fun BackendRequestService.fetchLocale(locale: RequestPayload): Any? {
    val httpClient = this.client
    val request = buildRequest("https://api.appservices.example/v1/country/localized")

    val features = this.chatRepositoryHolder.value

    // Suspends until the header flow emits, and uses only that first set of headers.
    val headers = HeaderFlow(features.headerSource).first()
    for ((headerName, headerValue) in headers) {
        request.headers.set(headerName, headerValue)
    }

    // Set after the copied headers, so it replaces any Accept-Language they carried.
    request.headers.set(
        "Accept-Language",
        (HeaderUtils.withContentType(ContentTypes.defaultType, request.headers, "Content-Type") as HeaderValue).value
    )

    request.parameter("locale", locale.locale)
    val statement = prepareStatement(request, HttpMethod.Get, request, httpClient)
    return statement.execute()
}
