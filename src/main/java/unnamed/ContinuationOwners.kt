package unnamed

import kotlin.coroutines.Continuation

// The owners whose state machines the Java continuations call back into. Each takes its
// continuation last and returns its result or COROUTINE_SUSPENDED; called with a continuation
// whose label has the sign bit set, it clears the bit and continues from that label.

/** Thrown when a user cannot be created. */
class UserCreationException(message: String?) : RuntimeException(message)

fun interface UserCreator {
    fun createUser(email: String?, password: String?, name: String?, code: String?, continuation: Continuation<Any?>): Any?
}

fun interface DelegateFunction {
    fun element(input: Any?, continuation: Continuation<Any?>): Any?
}
