/*
 * Decides how hardware bitmaps may be used for image loading. Each instance fixes a policy from
 * the SDK level and a developer flag. The companion offers the bitmap configs valid on this SDK,
 * checks whether a request may use a hardware config, and builds error results. The companion only
 * reads the ImageRequest.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.O_MR1
import coil.target.ImageViewTarget

class ImageUtils {

    val hardwareBitmapPolicy: LayoutUtils

    init {
        val isHardwareAvailable = SDK_INT >= O && !DeveloperFlags.isDisabled

        hardwareBitmapPolicy = if (SDK_INT >= O && isHardwareAvailable) {
            // API 26 and 27 get the DISABLED policy even when hardware bitmaps are otherwise
            // available; later levels get HardwareBitmapPolicyImpl(true).
            if (SDK_INT == O || SDK_INT == O_MR1) {
                HardwareBitmapPolicies.DISABLED
            } else {
                HardwareBitmapPolicyImpl(true)
            }
        } else {
            // Below API 26, or when DeveloperFlags.isDisabled is set, the policy is
            // HardwareBitmapPolicyImpl(false).
            HardwareBitmapPolicyImpl(false)
        }
    }

    companion object {

        /**
         * RGBA_F16 is only listed from API 26, where Bitmap.Config provides it.
         */
        val validConfigs = if (SDK_INT >= O) {
            arrayOf(
                Bitmap.Config.ARGB_8888,
                Bitmap.Config.RGBA_F16
            )
        } else {
            arrayOf(
                Bitmap.Config.ARGB_8888
            )
        }

        fun isConfigAllowed(
            request: ImageRequest,
            requestedConfig: Bitmap.Config
        ): Boolean {

            // Non-hardware configs pass at once; a hardware config also needs allowHardware on the
            // request.
            if (!ComposeUtils.isHardwareConfig(requestedConfig)) return true
            if (!request.allowHardware) return false

            val target = request.target

            if (target is ImageViewTarget) {
                val view = target.view
                // An attached ImageView without hardware acceleration cannot draw a hardware
                // bitmap, so the config is refused; a detached view is not refused here.
                if (view.isAttachedToWindow && !view.isHardwareAccelerated) {
                    return false
                }
            }

            return true
        }

        /**
         * Create a new [ErrorResult], filling in the drawable based on [request].
         */
        fun createErrorResult(
            request: ImageRequest,
            throwable: Throwable
        ) = ErrorResult(
            drawable = if (throwable is NullRequestDataException) {
                // A NullRequestDataException uses the fallback drawable; any other error resolves
                // the error drawable from the request defaults.
                request.defaults.fallbackDrawable
            } else {
                resolveDrawable(
                    request = request,
                    context = request.context,
                    drawableResolver = request.defaults.errorDrawable
                )
            },
            request = request,
            throwable = throwable
        )

    }

}
