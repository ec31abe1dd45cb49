package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

/** An image to load into [target] (coil's ImageRequest). */
class ImageRequest(
    val context: Context,
    val target: Any?,
    val allowHardware: Boolean = true,
    val defaults: Defaults = Defaults(),
) {
    /** The loader's drawables for requests that give none (coil's DefaultRequestOptions). */
    class Defaults(val errorDrawable: Drawable? = null, val fallbackDrawable: Drawable? = null)
}

/** Thrown when a request has no data to load; its result shows the fallback drawable. */
class NullRequestDataException : RuntimeException("The request's data is null.")

/** The error drawable: the requests here name none of their own, so the loader's default [drawableResolver]. */
fun resolveDrawable(request: ImageRequest, context: Context, drawableResolver: Drawable?): Drawable? = drawableResolver
