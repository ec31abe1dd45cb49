/*
 * Runs a backend request on the IO dispatcher, decodes the reply as an OurBackendResponse envelope
 * and turns it into a Result: a code inside the success range yields the data, or Unit when the
 * data is null, and any other code yields a mapped backend error. The apiClient is resolved lazily
 * by DependencyProvider id 19, which is a backend-qualified ApiHttpClient, and SYNCHRONIZED mode
 * lets only one thread run that lookup.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

public class BackendRequestService(
    public val client: HttpClient,
) : BackendService, KoinComponent {

    @JvmField
    public val apiClient: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 19))

    suspend fun execute(request: RequestPayload): Result<ResponseBody> {
        return try {
            val response: HttpResponse = withContext(
                Dispatchers.IO,
                LocaleFetcher(null, this, request)
            )

            // The type info carries both the KType and the Java type so the generic ResponseBody
            // argument is known when the body is deserialized.
            val body: OurBackendResponse<ResponseBody> =
                response.call.body(
                    typeInfoOf(
                        OurBackendResponse::class,
                        typeOf<OurBackendResponse<ResponseBody>>(),
                        JavaTypeResolver.toJavaType(
                            typeOf<OurBackendResponse<ResponseBody>>(),
                        ),
                    ),
                ) as OurBackendResponse<ResponseBody>

            // The range is half-open, so a code equal to SUCCESS_END.value counts as a failure.
            if (body.code in StatusCodes.SUCCESS_MIN.value..<StatusCodes.SUCCESS_END.value)
                Result.success(body.data ?: Unit)
            else
                Result.failure(
                    ErrorMapper.backendError(body.code.toString(), body.message, null)
                )
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so coroutine cancellation is not logged and turned
            // into a failed Result.
            throw e
        } catch (e: Exception) {
            // Every other Exception, from the network or from body parsing, is logged and then
            // mapped, so callers receive a mapped result; a cancellation propagates.
            AppLogger.error("Network error", e)
            ErrorMapper.mapError(e)
        }
    }

    /**
     * Koin lookups made through this component use KoinApp's container.
     */
    public override fun getKoin(): Koin = KoinApp.koin()
}
