/*
 * Starts MainActivity so that the app's Koin is loaded, then checks the Android-facing auth
 * pieces. Google sign-in fails while building its option, and AuthPreferencesRepository persists
 * its values in the "preferences" SharedPreferences file. CredentialClearer goes through a
 * CredentialManager, or completes at once when the device has none. The clearer tests build that
 * manager over a dynamic proxy of its service interface, so a clear request is answered
 * synchronously with success or with a chosen error type.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.multiplatform.screens.MainActivity
import android.credentials.CredentialManager
import android.credentials.IClearCredentialStateCallback
import android.credentials.ICredentialManager
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The auth classes that touch Android, from the app's Koin: Google sign-in, the stored auth state, credential clearing. */
@RunWith(RobolectricTestRunner::class)
class AuthDeviceTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Only loads the app's Koin; the activity itself is not used.
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun googleSignInFailsBuildingTheOption() = runBlocking {
        val error = GlobalContext.get().get<GoogleAuthUseCase>().signIn().exceptionOrNull()
        // The error carries the option builder's message about an empty server client id.
        assertTrue(error is GoogleAuthError && error.message == "serverClientId should not be empty")
    }

    @Test
    fun authStateIsKeptInSharedPreferences() = runBlocking {
        val repository = GlobalContext.get().get<AuthPreferencesRepository>()
        val prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Defaults before anything is written: first launch, not yet shown, no token and no
        // deleted accounts.
        assertEquals(true, repository.isLaunchedFirstTime.first())
        assertEquals(false, repository.isShowWasShown.first())
        assertNull(repository.authToken.first())
        assertEquals(emptySet<String>(), repository.deletedAccounts.first())

        // Written straight to the file under the keys the repository reads; a blank refresh info
        // is expected to read back as null.
        prefs.edit().putString("AUTH_TOKEN", "at-1").putString("REFRESH_INFO", " ").putBoolean("IS_LAUNCHED_FIRST_TIME", false).commit()
        // Adding "a" twice keeps one copy, and removing "b" then leaves only "a".
        repository.addDeletedAccount("a")
        repository.addDeletedAccount("b")
        repository.addDeletedAccount("a")
        repository.removeDeletedAccount("b")

        // A new repository over the same file must see every value, which shows they were
        // persisted and not just held in memory.
        val again = AuthPreferencesRepository(DataStorePreferences(prefs))
        assertEquals("at-1", again.authToken.first())
        assertNull(again.refreshInfo.first())
        assertEquals(false, again.isLaunchedFirstTime.first())
        assertEquals(setOf("a"), again.deletedAccounts.first())
    }

    /** A credential manager whose service answers a clear request with [error], or success when null. */
    private fun contextWithManager(error: String?): Context {
        // Every service call returns null; only clearCredentialState answers, through the callback
        // in its second argument, before the call returns.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICredentialManager::class.java)) { _, method, args ->
            if (method.name == "clearCredentialState") {
                val callback = args[1] as IClearCredentialStateCallback
                if (error == null) callback.onSuccess() else callback.onError(error, "failed")
            }
            null
        } as ICredentialManager
        val manager = CredentialManager(app, service)
        return object : ContextWrapper(app) {
            // Only the "credential" service name is redirected; every other lookup goes to the
            // application.
            override fun getSystemService(name: String): Any? = if (name == "credential") manager else super.getSystemService(name)
        }
    }

    /**
     * suspendCoroutine hands its continuation to ClearCallbackAdapter, and runCatching turns an
     * exception thrown on resume into a failed Result.
     */
    private fun clear(clearer: CredentialClearer) = runCatching {
        runBlocking {
            // Executor(Runnable::run) runs callbacks on the calling thread, so the coroutine can
            // resume inside this call.
            suspendCoroutine<Unit> { clearer.onClearCredential(ClearStateRequest(), null, Executor(Runnable::run), ClearCallbackAdapter(it)) }
        }
    }

    @Test
    fun clearingGoesThroughTheManagerOrCompletesAtOnce() {
        // The app's clearer asks the device's credential service.
        assertTrue(GlobalContext.get().get<CredentialClearer>().isAvailableOnDevice())
        val withManager = CredentialClearer(contextWithManager(null))
        assertTrue(withManager.isAvailableOnDevice())
        assertTrue(clear(withManager).isSuccess)

        // An error of the unknown type maps to a ClearCredentialError without a message.
        val error = clear(CredentialClearer(contextWithManager("android.credentials.ClearCredentialStateException.TYPE_UNKNOWN"))).exceptionOrNull()
        assertTrue(error is ClearCredentialError && error.message == null)

        // With no credential service, the clearer reports itself unavailable, yet a clear still
        // succeeds.
        val none = CredentialClearer(object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? = if (name == "credential") null else super.getSystemService(name)
        })
        assertFalse(none.isAvailableOnDevice())
        assertTrue(clear(none).isSuccess)
    }
}
