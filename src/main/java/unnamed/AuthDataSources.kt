package unnamed

// The auth layer's interfaces and the small types its repositories pass around.

interface TradingAuthRemoteDataSource {
    /** Exchanges the platform access token in [request] for a trading one. */
    suspend fun sendRequest(request: TradingTokenRequest): Result<TradingAccessToken>

    suspend fun fetchAccessToken(): Result<TradingAccessToken>
}

interface AuthRemoteDataSource {
    suspend fun duoAuth(authCode: String, state: String): Result<DuoAuthResponse>

    suspend fun loginWithCredentials(request: UserLoginRequest, duoSessionId: String): Result<UserLoginResBase>
}

interface RemotePlatformRepository {
    suspend fun loginWithDefaults(userCredentialsRequest: UserLoginRequest): Result<UserLoginResBase>

    suspend fun fetchPlatformConfig(): Result<PlatformConfigResBase>

    suspend fun fetchPlatformUserData(): Result<PlatformUserDataResBase>

    suspend fun fetchPlatformCurrency(): Result<PlatformCurrencyResBase>

    suspend fun fetchPlatformAffiliate(): Result<PlatformAffiliateResBase>

    suspend fun fetchUserAccounts(): Result<UserAccountsResBase>

    suspend fun register(request: UserRegisterRequest): Result<UserRegisterResBase>
}

interface IAccountService

interface DeviceTypeProvider

/** The kind of device the app runs on, an Android phone. */
object AndroidDeviceType : DeviceTypeProvider

interface AuthRepository {
    suspend fun signUpWithEmail(email: String, password: String, currency: String?, region: String?): Result<SignUpData>
}

class SignUpErrorMapper

class SignUpData(val result: SignUpResult, val session: SignUpSession)

class SignUpResult(val code: String)

class SignUpSession

/** The Duo step of the sign-in: the code from the provider callback, then the login that sends it. */
class TwoFactorAuthRepository(private val remote: AuthRemoteDataSource) {
    suspend fun duoAuth(twoFactorOptionId: String, mixedAuthCookie: String): Result<DuoAuthResponse> =
        remote.duoAuth(authCode = twoFactorOptionId, state = mixedAuthCookie)

    suspend fun loginWithCredentials(data: UserLoginRequest, mixedAuthCookie: String): Result<UserLoginResBase> =
        remote.loginWithCredentials(data, mixedAuthCookie)
}

/** The Duo data of a sign-in that needs the second factor: the provider's code and the session. */
class DuoAuthData(val twoFactorOptionId: String, val mixedAuthCookie: String)

enum class DuoAuthType { SignIn }

/** Keeps the token a refused Duo step restarts with, for the flow of [duoAuthType]. */
class DuoAuthCodeUseCase {
    var callbackData: Pair<DuoAuthType, String>? = null
        private set

    fun updateCallbackData(duoAuthType: DuoAuthType, token: String) {
        callbackData = duoAuthType to token
    }
}

interface DuoSignInPort {
    suspend fun signInWithDuo(login: String, password: String, token: String?, duoAuth: DuoAuthData?): Result<SignInSuccess>
}

@JvmInline
value class AccessToken(val value: String)

class SignInSuccess(val accessToken: AccessToken, val sessionStore: SessionStore)

interface AuthRequirement

interface TokenCarrier

/** A captcha token as the login sends it: none when blank. */
fun formatToken(token: String): String? = token.trim().ifEmpty { null }

/** The platform names countries by ISO 3166 alpha-2 code; anything else is sent as none. */
fun String.toCountryId(): String? = trim().uppercase().takeIf { it.length == 2 }
