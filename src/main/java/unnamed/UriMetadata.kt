/*
 * Wraps a Uri; toString prints Metadata(uri=...), not the class name.
 */
package unnamed

import android.net.Uri

data class UriMetadata(
    val uri: Uri
) {
    override fun toString(): String = "Metadata(uri=$uri)"
}
