// Stand-in for coil's coil.target.ImageViewTarget (not served here): its view and the two result calls.
package coil.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(val view: ImageView) {
    /** onSuccess: shows the result drawable. */
    fun a(result: Drawable?) = view.setImageDrawable(result)

    /** onError: shows the error drawable. */
    fun i(error: Drawable?) = view.setImageDrawable(error)
}
