// Part of the backend stand-in (Backend.kt): assets, countries, profiles and the other data requests.
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData

class NetRoutes {
    suspend fun handle(scope: MockRequestHandleScope, request: HttpRequestData): HttpResponseData? = null
}
