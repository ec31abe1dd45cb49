package unnamed

import android.content.Context

// The Google sign-in's types, as GoogleAuthUseCase uses them.

interface ActivityProvider

/** The app's activity, as the Google sign-in asks for it. */
object AppActivityProvider : ActivityProvider

interface GoogleSignInUseCase

class ContextHolder(var context: Context? = null)

/** The Google ID request option; with no server client id one is never built. */
class GoogleIdOption

class GoogleSignInResult
