package unnamed

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Flow and bundle helpers as the auth classes call them. */
object Utils {
    suspend fun <T> first(flow: Flow<T>): T = flow.first()

    fun newBundle(): Bundle = Bundle()
}

object Flows {
    fun <T> from(flow: Flow<T>): Flow<T> = flow
}
