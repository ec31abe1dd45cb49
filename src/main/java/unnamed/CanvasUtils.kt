/*
 * Unwraps a Compose canvas to its platform Canvas; non-AndroidCanvas input throws
 * ClassCastException.
 */
package unnamed

import android.graphics.Canvas

object CanvasUtils {

    private val placeholderCanvas = Canvas()

    fun toAndroidCanvas(canvas: ComposeCanvas): Canvas =
        (canvas as AndroidCanvas).internalCanvas
}
