package unnamed

import android.content.Context
import android.net.Uri

// coil's fetchers of URI data and what they are given.

interface FetcherFactory {
    fun create(data: Any, options: FetchOptions): DataFetcher?
}

/** Fetches the data of [uri] with [context]. */
abstract class DataFetcher(val context: Context, val uri: Uri)

/** Reads file:///android_asset/... from the app's assets. */
class AssetFetcher(kind: Int, context: Context, uri: Uri, cached: Boolean) : DataFetcher(context, uri)

/** Reads content: URIs through the content resolver. */
class ContentFetcher(kind: Int, context: Context, uri: Uri, cached: Boolean) : DataFetcher(context, uri)

/** Reads android.resource: URIs from the app's resources. */
class ResourceFetcher(context: Context, uri: Uri, kind: Int, val options: FetchOptions) : DataFetcher(context, uri)

/** The options of one fetch (coil's Options). */
class FetchOptions(val context: Context)
