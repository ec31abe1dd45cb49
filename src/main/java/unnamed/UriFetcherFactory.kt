/*
 * Creates a fetcher for a Uri whose scheme matches the kind: asset file URIs, content URIs or
 * android.resource URIs. Any other data gives null.
 */
package unnamed

import android.content.Context
import android.net.Uri

class UriFetcherFactory(private val context: Context?, private val kind: Int) : FetcherFactory {
    override fun create(data: Any, options: FetchOptions): DataFetcher? = when (kind) {
        // The Uri must use the file scheme and have android_asset as its first path segment; the
        // constructor's context is used over options.context when it is non-null.
        0 -> if (data is Uri && data.scheme == "file" && data.pathSegments.firstOrNull() == "android_asset") AssetFetcher(5, context ?: options.context, data, false) else null
        1 -> if (data is Uri && data.scheme == "content") ContentFetcher(9, context ?: options.context, data, false) else null
        else -> if (data is Uri && data.scheme == "android.resource") ResourceFetcher(context ?: options.context, data, 19, options) else null
    }
}
