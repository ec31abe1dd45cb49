package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.ContentConvertException
import java.util.Locale
import kotlinx.serialization.SerializationException

/** The current locale's language code, as the requests send it. */
class LocaleResult(val code: String)

/** Turns backend answers and call failures into the app's errors. */
object ErrorMapper {
    /** With the failed [response] the error is an [ApiResponseException], else an [ApiException]. */
    fun createError(code: String, message: String?, response: HttpResponse?): ApiException =
        if (response == null) ApiException(code, ApiError(ErrorDetails(code.toIntOrNull() ?: 0, message)))
        else ApiResponseException(code, ApiError(ErrorDetails(response.status.value, message)), response)

    fun backendError(code: String, message: String?, response: HttpResponse?): ApiException = createError(code, message, response)

    /** A body that can't be read becomes [InvalidResponseException]; other failures pass as they are. */
    fun mapNetworkError(e: Exception): Result<Nothing> = Result.failure(
        if (e is ContentConvertException || e is SerializationException) InvalidResponseException(e.message) else e
    )

    fun mapError(e: Exception): Result<Nothing> = mapNetworkError(e)

    fun current(): LocaleResult = LocaleResult(Locale.getDefault().language)
}
