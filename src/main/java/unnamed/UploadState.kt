/*
 * Upload status is either an in-progress size or an error message, and the error case prints as
 * Error.
 */
package unnamed

sealed class UploadState {

    data class Uploading(val size: Long) : UploadState()

    data class UploadError(val errorMessage: String) : UploadState() {
        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
}
