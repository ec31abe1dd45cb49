/*
 * Declares the serializable bodies of the platform's auth and account calls, with aliases for the
 * login, register and affiliate ones. Fields with defaults may be absent from the JSON; the others
 * must be present or decoding fails. TradingAccessToken is the only class here not marked
 * serializable.
 */
package unnamed

import kotlinx.serialization.Serializable

// The request and response bodies of the platform's auth API (AuthApiClient, AuthRoutes).

@Serializable
class UserLoginRequest(val login: String, val password: String, val token: String? = null, val duoAuthCode: String? = null)

@Serializable
class UserLoginResBase(val result: LoginResult)

/**
 * accessToken defaults to null, so a result without it still decodes.
 */
@Serializable
class LoginResult(val accessToken: String? = null)

/**
 * countryId may be null but has no default, so it must still be given; affiliateToken is required.
 */
@Serializable
class UserRegisterRequest(
    val email: String,
    val password: String,
    val currencyId: String,
    val countryId: String?,
    val affiliateToken: String,
)

@Serializable
class UserRegisterResBase(val data: TokenData)

@Serializable
class PlatformAffiliateResBase(val data: TokenData? = null)

@Serializable
class TokenData(val token: String? = null)

/**
 * These aliases name the same classes, so either name refers to one type and one serializer.
 */
typealias AuthRequest = UserLoginRequest
typealias AuthResponse = UserLoginResBase
typealias RegisterRequest = UserRegisterRequest
typealias RegisterResponse = UserRegisterResBase
typealias AffiliateResponse = PlatformAffiliateResBase

/** Duo's answer to the provider callback: [payload] holds the code the second login sends. */
@Serializable
class DuoAuthResponse(val payload: DuoPayload)

@Serializable
class DuoPayload(val value: String? = null)

@Serializable
class ProviderAuthRequest(val state: String, val authCode: String)

@Serializable
class TradingTokenRequest(val accessToken: String)

@Serializable
class TradingTokenResponse(val accessToken: String)

@Serializable
class AccessTokenForTradingResponse(val data: TradingTokenResponse)

class TradingAccessToken(val value: String)

/** The envelope of the newer backend calls: [data] on success, [errors] or [error] otherwise. */
@Serializable
class OurNewBackendResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val errors: List<ErrorItem>? = null,
    val error: ErrorItem? = null,
)

/**
 * Both fields may be absent; a missing code stays null.
 */
@Serializable
class ErrorItem(val code: String? = null, val message: String? = null)

@Serializable
class PlatformConfigResBase(val data: PlatformConfig)

/**
 * All three fields are required in the config's data.
 */
@Serializable
class PlatformConfig(val currencies: List<String>, val blockedCountries: List<String>, val minPasswordLength: Int)

@Serializable
class PlatformCurrencyResBase(val data: String)

@Serializable
class PlatformUserDataResBase(val data: PlatformUser)

@Serializable
class PlatformUser(val id: Long, val email: String, val currency: String, val countryId: String? = null)

/**
 * Each account's balance is a Double, so amounts decode as floating point.
 */
@Serializable
class UserAccountsResBase(val data: List<PlatformAccount>)

@Serializable
class PlatformAccount(val id: Long, val type: String, val currency: String, val balance: Double)

/** What the password remind call answers. */
@Serializable
class RestoreResponse(val message: String)
