/*
 * Signs a user in, with an optional Duo second factor. When Duo data is present, it first fetches
 * a Duo code and sends the credentials with that code to the two-factor repository; otherwise it
 * uses the default platform login. A successful response must carry an access token, which is
 * saved to preferences and then wrapped in a SignInSuccess. Failures travel as Result values,
 * except coroutine cancellation, which is rethrown. Any DuoAuthException failure refreshes the Duo
 * sign-in callback data with that exception's token.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class DuoAuthSignInRepository(
    private val authRemotePlatformRepository: RemotePlatformRepository,
    private val twoFactorAuthRepository: TwoFactorAuthRepository,
    private val duoAuthCodeUseCase: DuoAuthCodeUseCase,
    private val authPreferences: AuthPreferencesRepository,
) : DuoSignInPort {

    override suspend fun signInWithDuo(
        login: String,
        password: String,
        token: String?,
        duoAuth: DuoAuthData?,
    ): Result<SignInSuccess> {
        // The Duo code fetch comes first, and if it fails, no login request is sent.
        val resultDuoAuthCode = fetchDuoAuthCode(duoAuth)
        val result = resultDuoAuthCode.requestAuthResult(
            login = login,
            password = password,
            token = token,
            duoAuth = duoAuth,
        ).fold(
            onSuccess = { response ->
                try {
                    // A response without an access token becomes an AuthException failure, so
                    // success always has a non-null token.
                    val accessToken = response.result.accessToken
                        ?: throw AuthException("Incorrect response")
                    // The token is saved before the success is built; if saving throws, the
                    // sign-in is reported as failed.
                    authPreferences.saveAuthToken(accessToken)

                    Result.success(
                        SignInSuccess(
                            accessToken = AccessToken(accessToken),
                            sessionStore = SessionStore(),
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            },
            onFailure = { Result.failure(it) },
        )
        // This check covers failures from the code fetch, the login call and token handling alike.
        result.onFailure {
            if (it is DuoAuthException) {
                duoAuthCodeUseCase.updateCallbackData(
                    duoAuthType = DuoAuthType.SignIn,
                    token = it.token,
                )
            }
        }
        return result
    }

    /**
     * This is an extension on the Duo code result, so the fetch result feeds straight into the
     * request and its failure passes through unchanged.
     */
    private suspend fun Result<String?>.requestAuthResult(
        login: String,
        password: String,
        token: String?,
        duoAuth: DuoAuthData?,
    ): Result<AuthResponse> {
        val duoAuthCodeResult = this

        if (duoAuthCodeResult.isFailure) {
            // A failed Result always holds an exception, so requireNotNull does not throw here.
            return requireNotNull(duoAuthCodeResult.exceptionOrNull())
                .let { Result.failure(it) }
        }

        // Cancellation is rethrown; any other failure becomes a failed result
        return try {
            val duoAuthCode = duoAuthCodeResult.getOrThrow()

            // With no Duo data, the code from fetchDuoAuthCode is null and the default login is
            // used. A missing token is formatted from an empty string on both paths.
            val response = when (duoAuth) {
                null -> authRemotePlatformRepository.loginWithDefaults(
                    userCredentialsRequest = AuthRequest(
                        login = login,
                        password = password,
                        token = formatToken(token ?: ""),
                        duoAuthCode = null,
                    ),
                ).getOrThrow()
                else -> twoFactorAuthRepository.loginWithCredentials(
                    data = AuthRequest(
                        login = login,
                        password = password,
                        token = formatToken(token ?: ""),
                        duoAuthCode = duoAuthCode,
                    ),
                    mixedAuthCookie = duoAuth.mixedAuthCookie,
                ).getOrThrow()
            }
            Result.success(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Without Duo data this succeeds with null and makes no network call. Otherwise only the
     * payload value of the Duo response is kept.
     */
    private suspend fun fetchDuoAuthCode(duoAuth: DuoAuthData?): Result<String?> {
        if (duoAuth == null) {
            return Result.success(null)
        }
        return twoFactorAuthRepository.duoAuth(
            twoFactorOptionId = duoAuth.twoFactorOptionId,
            mixedAuthCookie = duoAuth.mixedAuthCookie,
        )
            .map { it.payload.value }
    }
}
