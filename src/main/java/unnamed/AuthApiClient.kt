/*
 * Talks to the auth and platform backend over an injected HttpClient and serves as several remote
 * data sources at once. Each request method makes the HTTP call on Dispatchers.IO and decodes the
 * body into a response type. It logs any non-cancellation exception and hands it to ErrorMapper,
 * so callers receive a Result instead of a thrown error. The token methods reshape the decoded
 * body into a TradingAccessToken. duoAuth and login pass their Result through the shared
 * PlatformApiResponseWrapperFactory, and login first rewrites two backend error cases into auth
 * exceptions.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class AuthApiClient(client: HttpClient, deviceTypeProvider: DeviceTypeProvider) :
    TradingAuthRemoteDataSource, AuthRemoteDataSource, RemotePlatformRepository, KoinComponent {
    public val apiClient: HttpClient = client

  public val deviceTypeProvider: DeviceTypeProvider = deviceTypeProvider

    private val tokenService: ChatNotifier by inject()

    private val accountService: IAccountService by inject()

    private val authService: ChatNotifier by inject()

    /**
     * Built on first use and shared by duoAuth and login; login also uses it to pull a session
     * cookie out of an error response.
     */
    private val wrapperFactory: PlatformApiResponseWrapperFactory by lazy { PlatformApiResponseWrapperFactory() }

    public override suspend fun sendRequest(request: TradingTokenRequest): Result<TradingAccessToken> {
        val result: Result<TradingTokenResponse> = try {
            // Only the call itself runs on Dispatchers.IO; the body is decoded afterwards on the
            // caller's dispatcher.
            val response: HttpResponse = withContext(Dispatchers.IO) { apiClient.sendRequest(request) }
            val wrapper: OurNewBackendResponse<TradingTokenResponse> = response.body<OurNewBackendResponse<TradingTokenResponse>>()
            // The backend wraps payloads in an envelope with a success flag, so a response that
            // decodes without error can still report a failure.
            if (wrapper.success) {
                // A successful response without data is taken as Unit
                Result.success(wrapper.data ?: Unit as TradingTokenResponse)
            } else {
                val error = wrapper.errors?.firstOrNull()
                // Only the first listed error is used. If the list is null or empty, error is
                // null, error?.code.toString() yields the string "null", and the message falls
                // back to wrapper.error?.message.
                Result.failure(ErrorMapper.createError(error?.code.toString(), error?.message ?: wrapper.error?.message, null))
            }
        } catch (e: CancellationException) {
            // Caught before the generic Exception branch so that a cancelled coroutine keeps
            // propagating instead of being logged and mapped like a network error.
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
        // map only transforms a success; a failure from either branch passes through unchanged.
        return result.map { TradingAccessToken(it.accessToken) }
    }

    public override suspend fun fetchAccessToken(): Result<TradingAccessToken> {
        val result: Result<AccessTokenForTradingResponse> = try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchAccessToken() }
            Result.success(response.body<AccessTokenForTradingResponse>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
        // In this response the token sits under data, while in sendRequest the decoded payload
        // holds it directly.
        return result.map { TradingAccessToken(it.data.accessToken) }
    }

    public override suspend fun duoAuth(authCode: String, state: String): Result<DuoAuthResponse> {
        val factory = wrapperFactory
        val result: Result<DuoAuthResponse> = try {
            // ProviderAuthRequest takes state first, the reverse of this method's parameter order.
            val response = withContext(Dispatchers.IO) { apiClient.providerAuth(ProviderAuthRequest(state, authCode)) }
            Result.success(response.body<DuoAuthResponse>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
        return factory.wrap(result)
    }

    public override suspend fun fetchUserAccounts(): Result<UserAccountsResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultAccounts() }
            Result.success(response.body<UserAccountsResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }

    /**
     * Shared by both login entry points; configureRequest lets each one add its own headers to the
     * same request.
     */
    public suspend fun login(request: UserLoginRequest, configureRequest: HttpRequestBuilder.() -> Unit): Result<UserLoginResBase> {
        val factory = wrapperFactory
        val result: Result<UserLoginResBase> = try {
            val response = withContext(Dispatchers.IO) { apiClient.login(request, configureRequest) }
            Result.success(response.body<UserLoginResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
        // Backend error codes are turned into auth exceptions
        val mapped: Result<UserLoginResBase> = result
            .recoverCatching { exception ->
                val message = exception.message
                // recoverCatching runs only for a failure and turns anything thrown inside it into
                // the new failure. A message such as "login failed: wrong_credentials" becomes
                // AuthException("incorrect_password"), and any other failure is rethrown as it is.
                if (message != null && message.contains("wrong_credentials")) {
                    throw AuthException("incorrect_password")
                }
                throw exception
            }
            .recoverCatching { exception ->
                if (exception is ApiResponseException && exception.errorCode.contains("2fa_required")) {
                    // If the error response carries no session cookie, requireNotNull throws
                    // IllegalArgumentException, and recoverCatching keeps that as the failure in
                    // place of the two-factor exception.
                    throw TwoFactorRequiredException(requireNotNull(factory.extractSessionCookie(exception.response)) { "Session cookie is null" })
                }
                throw exception
            }
        return factory.wrap(mapped)
    }

    public override suspend fun loginWithCredentials(request: UserLoginRequest, duoSessionId: String): Result<UserLoginResBase> {
        // The whole duoSessionId string is sent as the Cookie header value.
        return login(request) { header(HttpHeaders.Cookie, duoSessionId) }
    }

    public override suspend fun loginWithDefaults(request: UserLoginRequest): Result<UserLoginResBase> {
        // The empty builder block adds nothing, so the request goes out as login builds it.
        return login(request) { }
    }

    public override suspend fun fetchPlatformConfig(): Result<PlatformConfigResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultConfig() }
            Result.success(response.body<PlatformConfigResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }

    public override suspend fun fetchPlatformUserData(): Result<PlatformUserDataResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultUserData() }
            Result.success(response.body<PlatformUserDataResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }

    public override suspend fun fetchPlatformCurrency(): Result<PlatformCurrencyResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultCurrency() }
            Result.success(response.body<PlatformCurrencyResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }

    public override suspend fun register(request: UserRegisterRequest): Result<UserRegisterResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultRegister(request) }
            Result.success(response.body<UserRegisterResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }

    /**
     * Follows the same pattern as the other fetch methods: it returns the decoded body or the
     * mapped network error, with no wrapper factory applied.
     */
    public override suspend fun fetchPlatformAffiliate(): Result<PlatformAffiliateResBase> {
        return try {
            val response = withContext(Dispatchers.IO) { apiClient.fetchDefaultAffiliate() }
            Result.success(response.body<PlatformAffiliateResBase>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.d("Network error", e)
            ErrorMapper.mapNetworkError(e)
        }
    }
}
