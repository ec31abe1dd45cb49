// Stand-in for coil's coil.target.ImageViewTarget (not served here): its view and the two result calls.
package coil.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(val view: ImageView) {
    /** Shows the result drawable. */
    fun onSuccess(result: Drawable?) = view.setImageDrawable(result)

    /** Shows the error drawable. */
    fun onError(error: Drawable?) = view.setImageDrawable(error)
}
