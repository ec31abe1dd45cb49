/*
 * Runs Google sign-in through the credential API and turns any failure into one of two app errors.
 * The companion builder fills a request bundle and a candidate-query bundle with auto-select
 * allowed and a type priority, then throws instead of returning an option. signIn wraps everything
 * thrown into a Result and then maps the error.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import java.util.concurrent.CancellationException

class GoogleAuthUseCase(
    activityProvider: ActivityProvider,
    context: Context
) : GoogleSignInUseCase {

    /**
     * The context reaches the rest of the code through this holder, created and filled once at
     * construction.
     */
    val contextHolder: ContextHolder = ContextHolder().also {
        it.context = context
    }

    companion object {

        @JvmStatic
        fun createGoogleIdOption(): GoogleIdOption {
            Logger.i("Prepare googleIdOption", "GoogleAuthUseCaseBase")

            val requestData = Bundle()
            val candidateQueryData = Bundle()

            requestData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true)
            candidateQueryData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true)

            requestData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000)
            candidateQueryData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000)

            // The server client id is empty, so the option can never be built.
            throw IllegalArgumentException("serverClientId should not be empty")
        }
    }

    suspend fun signIn(): Result<GoogleSignInResult> {
        val result: Result<GoogleSignInResult> = try {
            createGoogleIdOption()
            // Not reached: building the option always throws.
            throw NullPointerException()
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stays
            // cancelled instead of returning a failure value.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        val error = result.exceptionOrNull()
        if (error == null) {
            val value = result.getOrThrow()
            Logger.i(value.toString(), "GoogleAuthUseCaseBase")
            return Result.success(value)
        }

        Logger.i(error.toString(), "GoogleAuthUseCaseBase")
        // Reauth is detected either by exception type or by a case-sensitive match on the message,
        // so a plain exception whose message contains "Account reauth failed." also maps to
        // ReauthFailedError, while a null message goes to GoogleAuthError.
        if (error !is ReauthRequiredException) {
            val message = error.message
            if (message == null || !message.contains("Account reauth failed.", false)) {
                return Result.failure(GoogleAuthError(error.message))
            }
        }
        return Result.failure(ReauthFailedError)
    }
}
