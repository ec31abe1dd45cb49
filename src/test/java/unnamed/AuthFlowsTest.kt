/*
 * Runs the app's auth paths, as Koin wires them after MainActivity starts: login with Duo
 * two-factor, token fetching, sign-up error mapping, Duo sign-in with token storage, and password
 * restore. Each test starts a fresh activity and Koin, and stopping Koin afterwards keeps the
 * global context from leaking into the next test. Sign-ups go through the AuthRepository from Koin
 * unless a test passes its own. The duo account answers a plain login with
 * TwoFactorRequiredException, whose session cookie the later Duo calls need.
 */
package unnamed

import com.multiplatform.screens.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The auth calls of the app's Koin, as MainActivity loads it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest {
    private lateinit var api: AuthApiClient
    private val duoLogin = UserLoginRequest("duo@platform.example", "duo-pass")
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        api = koin.get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The defaults give a valid password and an allowed region; tests change one of them to reach
     * a specific error.
     */
    private suspend fun signUp(email: String, password: String = "secret1", region: String? = "de", repository: AuthRepository = koin.get()) =
        repository.signUpWithEmail(email, password, null, region)

    /**
     * Fails with a cast exception if the login isn't refused for two-factor.
     */
    private suspend fun duoSession() = (api.loginWithDefaults(duoLogin).exceptionOrNull() as TwoFactorRequiredException).sessionCookie

    @Test
    fun loginMapsWrongPasswordAndTwoFactor() = runBlocking {
        signUp("ann@mail.example").getOrThrow()
        assertTrue(api.loginWithDefaults(UserLoginRequest("ann@mail.example", "secret1")).getOrThrow().result.accessToken!!.isNotEmpty())

        val wrong = api.loginWithDefaults(UserLoginRequest("ann@mail.example", "nope")).exceptionOrNull()
        // A wrong password surfaces as an AuthException whose message is the server's
        // "incorrect_password" code.
        assertTrue(wrong is AuthException && wrong.message == "incorrect_password")
        assertTrue(duoSession().startsWith("ssid="))
        // Any other failure passes as mapped: a Duo refusal by the wrapper factory.
        val refused = api.loginWithCredentials(UserLoginRequest(duoLogin.login, duoLogin.password, null, "guess"), "ssid=unknown").exceptionOrNull()
        assertTrue(refused is DuoAuthException)
    }

    @Test
    fun tokensComeFromTheSessionAndBadOnesMapToApiErrors() = runBlocking {
        // Before any sign-up there is no session, so the token fetch fails with a 401 mapped to
        // ApiResponseException.
        val noSession = api.fetchAccessToken().exceptionOrNull() as ApiResponseException
        assertEquals("unauthorized", noSession.errorCode)
        assertEquals(401, noSession.error.details().code)

        // Signing up leaves a session in the client, so the next token fetch succeeds.
        signUp("bob@mail.example").getOrThrow()
        val access = api.fetchAccessToken().getOrThrow().value
        assertTrue(api.sendRequest(TradingTokenRequest(access)).getOrThrow().value.startsWith("trd-"))
        // A forged access token is refused as an ApiException carrying the server's code and
        // message.
        val bad = api.sendRequest(TradingTokenRequest("forged")).exceptionOrNull() as ApiException
        assertEquals("invalid_token", bad.errorCode)
        assertEquals("The access token is not valid", bad.error.details().message)
    }

    @Test
    fun duoAuthThenPlatformDataOfTheSignedInUser() = runBlocking {
        val cookie = duoSession()
        // The Duo callback, sent with the login's session cookie, yields the code that completes
        // the second factor.
        val code = api.duoAuth("duo-callback", cookie).getOrThrow().payload.value
        // The same credentials plus that code sign in on the same cookie; the platform calls below
        // then act for this user.
        api.loginWithCredentials(UserLoginRequest(duoLogin.login, duoLogin.password, null, code), cookie).getOrThrow()

        assertEquals("duo@platform.example", api.fetchPlatformUserData().getOrThrow().data.email)
        assertEquals(listOf("real", "demo"), api.fetchUserAccounts().getOrThrow().data.map { it.type })
        assertEquals("EUR", api.fetchPlatformCurrency().getOrThrow().data)
        assertTrue("US" in api.fetchPlatformConfig().getOrThrow().data.blockedCountries)
        assertTrue(api.fetchPlatformAffiliate().getOrThrow().data?.token!!.startsWith("aff-"))
    }

    @Test
    fun signUpMapsServerErrorsInOrder() = runBlocking {
        assertTrue(signUp("cid@mail.example").getOrThrow().result.code.startsWith("at-"))
        // Region "us" is refused as a blocked country.
        assertTrue(signUp("dan@mail.example", region = "us").exceptionOrNull() is BlockedCountryException)
        // This mail domain maps to the EmailCannotBeUsedError object.
        assertEquals(EmailCannotBeUsedError, signUp("eve@mailinator.com").exceptionOrNull())
        // Signing up the same email a second time is refused as already used.
        assertTrue(signUp("cid@mail.example").exceptionOrNull() is EmailAlreadyUsedException)
        // A three-character password maps to UnprocessableEntityError.
        assertEquals(UnprocessableEntityError, signUp("fay@mail.example", password = "123").exceptionOrNull())

        var registered = false
        // Delegates to the real client except for two calls: the affiliate comes back without a
        // token, and register records that it ran.
        val noAffiliate = object : RemotePlatformRepository by api {
            override suspend fun fetchPlatformAffiliate() = Result.success(PlatformAffiliateResBase(null))
            override suspend fun register(request: UserRegisterRequest) = api.register(request).also { registered = true }
        }
        // Without an affiliate token, sign-up fails with MissingTokenError before register is ever
        // called.
        assertEquals(MissingTokenError, signUp("gus@mail.example", repository = AuthRepositoryImpl(noAffiliate)).exceptionOrNull())
        assertFalse(registered)
    }

    @Test
    fun signInWithDuoUsesTheDefaultOrTheDuoLoginAndStoresTheToken() = runBlocking {
        val duoCodes = koin.get<DuoAuthCodeUseCase>()
        val repository = koin.get<DuoSignInPort>()
        val stored = koin.get<AuthPreferencesRepository>()
        signUp("hal@mail.example").getOrThrow()
        // Without Duo data the default login is used, and its access token is stored.
        val plain = repository.signInWithDuo("hal@mail.example", "secret1", " ", null).getOrThrow()
        assertEquals(plain.accessToken.value, stored.authToken.first())

        // With Duo data the Duo login completes, and its token replaces the stored one.
        val signedIn = repository.signInWithDuo(duoLogin.login, duoLogin.password, null, DuoAuthData("duo-callback", duoSession()))
        assertTrue(signedIn.getOrThrow().accessToken.value.startsWith("at-"))
        assertEquals(signedIn.getOrThrow().accessToken.value, stored.authToken.first())

        // A callback without a code is refused; the session to restart with is kept for SignIn.
        val cookie = duoSession()
        // A callback with an empty code is refused as DuoAuthException.
        assertTrue(repository.signInWithDuo(duoLogin.login, duoLogin.password, null, DuoAuthData("", cookie)).exceptionOrNull() is DuoAuthException)
        assertEquals(DuoAuthType.SignIn to cookie, duoCodes.callbackData)

        // A login answer that has no token.
        val noToken = object : RemotePlatformRepository by api {
            override suspend fun loginWithDefaults(userCredentialsRequest: UserLoginRequest) = Result.success(UserLoginResBase(LoginResult(null)))
        }
        // Built by hand so that the no-token client is combined with Koin's other dependencies.
        val failed = DuoAuthSignInRepository(noToken, koin.get(), duoCodes, stored).signInWithDuo("x", "y", null, null)
        // The failure reads "Incorrect response", and the token stored earlier is left in place.
        assertEquals("Incorrect response", (failed.exceptionOrNull() as AuthException).message)
        assertEquals(signedIn.getOrThrow().accessToken.value, stored.authToken.first())
    }

    @Test
    fun passwordRestoreHidesTheSheetOrReportsTheFailure() = runBlocking {
        signUp("ivy@mail.example").getOrThrow()
        val sheet = koin.get<BottomSheetUseCase>()
        // A sheet is opened so the test can see whether restoring the password closes it.
        sheet.send(BottomSheetOpen(BottomSheetType.MainOption))
        val handler = koin.get<RestorePasswordSetEmailEventHandler>()

        val known = SetEmailEvent("ivy@mail.example")
        handler.handle(known)
        // Each handled event yields two effects, read here in order.
        val sent = handler.effects.take(2).toList()
        assertEquals(null, sheet.currentSheet.value)
        // On success: a LazyValueProvider first, then an envelope around the very event that was
        // handled.
        assertTrue(sent[0] is LazyValueProvider && (sent[1] as EventEnvelope).event === known)

        sheet.send(BottomSheetOpen(BottomSheetType.MainOption))
        handler.handle(SetEmailEvent("nobody@mail.example"))
        val failed = handler.effects.take(2).toList()
        // An unknown email leaves the sheet open and reports a 404 ApiException as the first
        // effect.
        assertEquals(BottomSheetType.MainOption, sheet.currentSheet.value)
        assertEquals(404, ((failed[0] as FailureEvent).error as ApiException).error.details().code)
        assertTrue(failed[1] is EventEnvelope)
    }

    @Test
    fun validationMessageDropsTheMapBraces() {
        // A non-empty map loses its braces; an empty map still reads "{}".
        assertEquals("email=invalid", ValidationException(mapOf("email" to "invalid")).localizedMessage)
        assertEquals("{}", ValidationException(emptyMap()).localizedMessage)
    }
}
