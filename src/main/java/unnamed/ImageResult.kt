package unnamed

import android.graphics.drawable.Drawable

/** The outcome of an [ImageRequest]: the drawable to show. */
sealed class ImageResult {
    abstract val drawable: Drawable?
    abstract val request: ImageRequest
}

class SuccessResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
) : ImageResult()

class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageResult()
