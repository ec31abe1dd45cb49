/*
 * Declares callback and strategy interfaces that hold no state and give no default bodies, so all
 * behavior comes from the classes that implement them. Callers keep a reference of the interface
 * type and call its members directly, and no interface here calls another. Several pass geometry
 * as packed Long values, and the arrangements return their results through caller-supplied arrays
 * instead of new objects.
 */
package unnamed

import android.util.JsonReader
import io.ktor.http.ContentType
import java.io.IOException
import java.io.Serializable
import org.json.JSONObject

// The roles that CompositeHelper and SharedHelpers take, and the library types they are given.

/** A span that text deletion around the cursor removes whole. */
interface DeletableSpan

/**
 * The fallback Float comes only from the implementer, since defaultValue takes no arguments.
 */
interface FloatValueSource {
    fun defaultValue(): Float
}

interface IoErrorListener {
    fun onError(exception: IOException)
}

/** kotlin-reflect's ErrorReporter. */
interface ErrorReporter {
    fun reportCannotInferVisibility(descriptor: CallableDescriptor)

    fun reportIncompleteHierarchy(descriptor: ClassDescriptorNode, unresolvedSuperClasses: ArrayList<*>)
}

interface ContentTypeFilter {
    fun matches(contentType: ContentType): Boolean
}

interface HeaderProvider {
    fun headers(): Map<*, *>?
}

/**
 * The positions are written into outPositions, which the caller allocates, rather than returned.
 */
interface VerticalArrangement {
    fun arrange(density: MeasureDensity, totalSize: Int, sizes: IntArray, outPositions: IntArray)
}

/**
 * Unlike VerticalArrangement, it also takes a LayoutDirection, so horizontal positions can differ
 * between left-to-right and right-to-left.
 */
interface HorizontalArrangement {
    /** The spacing between items, in dp. */
    fun getSpacing(): Float

    fun arrange(density: ScreenDensity, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray)
}

/**
 * Takes the same three inputs as OutlineShape.createPainter, with the size packed into one Long,
 * and also returns a PainterResult.
 */
interface OutlineFactory {
    fun createOutline(size: Long, layoutDirection: LayoutDirection, scope: ScreenDensity): PainterResult
}

interface OutlineShape {
    fun createPainter(size: Long, layoutDirection: LayoutDirection, density: ScreenDensity): PainterResult
}

interface CallbackHandler {
    fun onStart()

    fun onStop()
}

/**
 * The word boundary comes back packed into one Long rather than as an object.
 */
interface WordRangeProvider {
    fun getWordBoundary(layout: TextLayoutInfo, offset: Int): Long
}

interface InterceptStorageFactory {
    fun createStorage(amplitude: AnalyticsClient): InterceptFileStorage
}

interface DependencyFactory {
    fun create(container: DependencyContainer): Any?
}

interface ComponentFactory {
    fun createExecutor(container: DependencyContainer): Any
}

interface ContentScaling {
    fun computeScale(srcSize: Long, dstSize: Long): Long
}

interface CancelableCallback {
    fun cancel()
}

interface ResultCallback {
    fun onEvent(code: Int, data: Serializable)
}

/** kotlin-reflect's AdditionalClassPartsProvider. */
interface ClassPartsProvider {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<Any?>

    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<Any?>

    fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Any?>

    fun getSealedSubclasses(classDescriptor: ClassDescriptor): Collection<Any?>
}

/** An animation's keyframes (lottie's KeyframesWrapper). */
interface KeyframesSource {
    fun isEmpty(): Boolean

    fun isVisible(alpha: Float): Boolean

    fun getDescriptor(): DescriptorSource

    fun hasChanged(progress: Float): Boolean

    fun getMinScale(): Float

    fun getMaxScale(): Float
}

interface JsonValueParser {
    fun parse(reader: JsonReader, scale: Float): Any
}

interface SettingsJsonParser {
    fun parseSettings(context: SettingsContext, settings: JSONObject): AppSettings
}

/**
 * Both ids are nullable, so implementers decide how null compares with null and with a present id.
 */
interface TypeEquality {
    fun areEquivalent(first: WorkSpecId?, second: WorkSpecId?): Boolean
}

