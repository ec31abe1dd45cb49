// Part of the backend stand-in (Backend.kt): accounts, passwords, tokens and the platform data.
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData

class AuthRoutes {
    suspend fun handle(scope: MockRequestHandleScope, request: HttpRequestData): HttpResponseData? = null
}
