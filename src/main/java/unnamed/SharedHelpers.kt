/*
 * Gathers many small, unrelated interface implementations into one class whose instances differ
 * only by mode. It also has static helpers for TLS/SSL name swapping, mapping read-only
 * collections to mutable ones, mapping Java classes to Kotlin classes, parsing function class
 * names, deleting text around the cursor by code points, and lazily creating one shared image
 * loader. Most interface methods ignore mode and return fixed values or empty collections.
 * getInstance locks on MODE_2, so that preset also acts as the loader's monitor.
 * getOrCreateJavaName and registerJavaName both write the shared JavaNameCache.byJavaName map.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Editable
import android.text.Selection
import android.util.JsonReader
import android.util.JsonToken
import android.view.inputmethod.InputConnection
import coil.target.ImageViewTarget
import java.io.Serializable
import java.util.concurrent.Executor
import org.json.JSONObject

// One shared implementation; the mode picks the behaviour of equals, hashCode, toString and clone.
open class SharedHelpers(@JvmField val mode: Int) : HorizontalArrangement, ContentScaling, CancelableCallback,
    ClassPartsProvider, OutlineShape, KeyframesSource, JsonValueParser, SettingsJsonParser, TypeEquality,
    ComponentFactory, ResultCallback {

    companion object {
        /**
         * This holds the image loader once getInstance has created it.
         */
        @JvmField
        @Volatile
        var instance: ImageLoader? = null

        /**
         * Of these presets, only MODE_8 gets a custom toString, and MODE_2 also serves as the lock
         * in getInstance.
         */
        @JvmField
        val MODE_0 = SharedHelpers(0)

        @JvmField
        val MODE_1 = SharedHelpers(1)

        @JvmField
        val MODE_2 = SharedHelpers(2)

        @JvmField
        val MODE_3 = SharedHelpers(3)

        @JvmField
        val MODE_4 = SharedHelpers(4)

        @JvmField
        val MODE_5 = SharedHelpers(5)

        @JvmField
        val MODE_7 = SharedHelpers(7)

        @JvmField
        val MODE_8 = SharedHelpers(8)

        @JvmField
        val MODE_9 = SharedHelpers(9)

        @JvmField
        val MODE_10 = SharedHelpers(10)

        @JvmField
        val MODE_11 = SharedHelpers(11)

        @JvmField
        val DEFAULT_INSTANCE = DefaultSpec(29)

        /**
         * Swaps a leading TLS_ for SSL_ or the reverse and keeps the rest; for example
         * TLS_RSA_WITH_AES_128_CBC_SHA becomes SSL_RSA_WITH_AES_128_CBC_SHA. Names with neither
         * prefix come back unchanged.
         */
        @JvmStatic
        fun toggleTlsSslPrefix(name: String): String {
            return if (name.startsWith("TLS_")) "SSL_" + name.substring(4) else if (name.startsWith("SSL_")) "TLS_" + name.substring(4) else name
        }

        /**
         * Always throws IllegalArgumentException. Index 1 names parameter b, any other index names
         * a, and the message names the equals method of the class given in args[1].
         */
        @JvmStatic
        fun throwArgumentNullException(index: Int) {
            val args = arrayOfNulls<Any>(3)
            args[0] = if (index != 1) "a" else "b"
            args[1] = "kotlin/reflect/jvm/internal/impl/resolve/OverridingUtil\$1"
            args[2] = "equals"
            throw IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args))
        }

        /**
         * Always creates a fresh entry and overwrites any cached one for the same name. It takes
         * no lock, unlike getOrCreateJavaName.
         */
        @JvmStatic
        fun registerJavaName(helpers: SharedHelpers, javaName: String): JavaNameCache {
            val cached = JavaNameCache(javaName)
            JavaNameCache.byJavaName[javaName] = cached
            return cached
        }

        /**
         * Finds the mutable counterpart of a read-only collection by its qualified name and
         * resolves it in the same built-ins. A class with no entry in readOnlyToMutable throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun toMutableClassId(readOnly: ClassDescriptor): ClassDescriptor {
            val classId = ClassIdMapper.fqNameUnsafeOf(readOnly)
            val mutableClassId = KotlinBuiltInsMapping.readOnlyToMutable[classId] ?: throw IllegalArgumentException("Given class $readOnly is not a read-only collection")
            return ModelConverter.builtInsOf(readOnly).classByFqName(mutableClassId)
        }

        // Deletes the text around the cursor, widened to cover whole code points and any touched spans.
        @JvmStatic
        fun deleteSurroundingText(inputConnection: InputConnection, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            // Returns false for a missing editable, for negative lengths, and for a selection that
            // is absent (-1) or not collapsed, so deletion only ever happens around a plain
            // cursor.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            if (inCodePoints) {
                val textLength = editable.length

                // walk back over beforeLength code points, keeping surrogate pairs together
                var startIndex = selectionStart
                var remainingBefore = Math.max(beforeLength, 0)
                start = -1
                if (startIndex >= 0 && textLength >= startIndex && remainingBefore >= 0) {
                    var waitingForHighSurrogate = false
                    // Each step moves one char left. A low surrogate waits for its high surrogate,
                    // and the pair counts as one code point. A high surrogate met first, or a low
                    // surrogate not preceded by a high one, leaves start at -1. Example: in a
                    // 4-char text of a, a two-char emoji at 1..2, and b, with the cursor at 3 and
                    // beforeLength 1, the walk sees the low surrogate at 2, then the high
                    // surrogate at 1, and gives start 1, which removes the whole emoji.
                    while (true) {
                        if (remainingBefore == 0) {
                            start = startIndex
                            break
                        }
                        startIndex--
                        if (startIndex < 0) {
                            // Running out of text before the count is used up clamps start to 0,
                            // unless half of a pair is still pending.
                            if (!waitingForHighSurrogate) {
                                start = 0
                            }
                            break
                        }
                        val ch = editable[startIndex]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            remainingBefore--
                            waitingForHighSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(ch)) {
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                }

                // walk forward over afterLength code points, keeping surrogate pairs together
                var endIndex = selectionEnd
                var remainingAfter = Math.max(afterLength, 0)
                end = -1
                if (endIndex >= 0 && textLength >= endIndex && remainingAfter >= 0) {
                    var waitingForLowSurrogate = false
                    // Mirrors the backward walk. A high surrogate is stepped over and must be
                    // followed by a low surrogate, which completes one code point. A stray low
                    // surrogate, or a high surrogate at the very end, leaves end at -1.
                    while (true) {
                        if (remainingAfter == 0) {
                            end = endIndex
                            break
                        }
                        if (endIndex >= textLength) {
                            if (!waitingForLowSurrogate) {
                                end = textLength
                            }
                            break
                        }
                        val ch = editable[endIndex]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            remainingAfter--
                            endIndex++
                            waitingForLowSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            remainingAfter--
                            endIndex++
                        } else if (Character.isLowSurrogate(ch)) {
                            break
                        } else {
                            endIndex++
                            waitingForLowSurrogate = true
                        }
                    }
                }

                // A broken surrogate pair on either side cancels the whole deletion.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Plain char counts are clamped to the text. Example: cursor at 5 in 10 chars with
                // beforeLength 2 and afterLength 10 gives start 3 and end 10.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }
            // Each DeletableSpan found in the range widens it to the span's full extent, so a
            // partly covered span is removed whole.
            val spans = editable.getSpans(start, end, DeletableSpan::class.java)
            // Deletion happens only when at least one such span is found; otherwise the editable
            // is left untouched and false is returned.
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                // The widened bounds are clamped to the text again before deleting.
                val deleteStart = Math.max(start, 0)
                val deleteEnd = Math.min(end, editable.length)
                // Wrapping the delete in a batch edit groups it as a single edit on the input
                // connection.
                inputConnection.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

        /**
         * The unlocked first read relies on instance being volatile to see a loader that is fully
         * published.
         */
        @JvmStatic
        fun getInstance(context: Context): ImageLoader {
            // Double-checked locking. The fast path skips the lock once the loader exists.
            val current = instance
            if (current != null) {
                return current
            }
            synchronized(MODE_2) {
                // Re-checked under the lock so that two racing callers create only one loader.
                val locked = instance
                if (locked != null) {
                    return locked
                }
                val loader = CompositeHelper.createImageLoader(context)
                instance = loader
                return loader
            }
        }

        /**
         * Returns null for a Java class with no entry in javaToKotlin; otherwise resolves the
         * mapped Kotlin class in the given built-ins.
         */
        @JvmStatic
        fun mapPlatformClass(fqName: FqName, builtIns: BuiltIns): ClassDescriptor? {
            val fqn = KotlinBuiltInsMapping.javaToKotlin[fqName.toUnsafe()] ?: return null
            return builtIns.classByFqName(fqn.asSingleFqName())
        }

        /**
         * Splits a class name into a FunctionKind and a decimal arity. The first kind whose
         * package matches and whose prefix starts the name wins, and the rest of the name must be
         * one or more ASCII digits. Example: for a kind with prefix Function, the name Function12
         * gives arity 1*10+2 = 12, while Function or Function1a gives null.
         */
        @JvmStatic
        fun parseFunctionClassName(packageFqName: FqName, className: String): FunctionKindWithArity? {
            var kind: FunctionKind? = null
            for (candidate in FunctionKind.values()) {
                if (candidate.packageFqName == packageFqName && className.startsWith(candidate.classNamePrefix)) {
                    kind = candidate
                    break
                }
            }
            if (kind == null) {
                return null
            }
            val arityText = className.substring(kind.classNamePrefix.length)
            if (arityText.isEmpty()) {
                return null
            }
            var arity = 0
            for (ch in arityText) {
                val digit = ch - '0'
                if (digit < 0 || digit >= 10) {
                    return null
                }
                arity = arity * 10 + digit
            }
            return FunctionKindWithArity(kind, arity)
        }
    }

    override fun getSpacing(): Float {
        return 0.0f
    }

    /**
     * Only ever shrinks. A source that fits the destination on both axes keeps scale 1. Otherwise
     * both axes get the smaller of the two ratios, which keeps the aspect ratio; for example,
     * 200x100 into 100x100 gives min(0.5, 1.0) = 0.5 on both axes.
     */
    override fun computeScale(srcSize: Long, dstSize: Long): Long {
        if (DpConverter.width(srcSize) <= DpConverter.width(dstSize) && DpConverter.height(srcSize) <= DpConverter.height(dstSize)) {
            return ScaleFactor.pack(1.0f, 1.0f)
        }
        val small = Math.min(DpConverter.width(dstSize) / DpConverter.width(srcSize), DpConverter.height(dstSize) / DpConverter.height(srcSize))
        return ScaleFactor.pack(small, small)
    }

    override fun onEvent(code: Int, data: Serializable) {
    }

    override fun cancel() {
    }

    /**
     * Only mode 22 can be cloned, and it returns this same instance; every other mode throws.
     */
    @Throws(CloneNotSupportedException::class)
    public fun clone(): Any {
        return when (mode) {
            22 -> this
            else -> throw CloneNotSupportedException(javaClass.name)
        }
    }

    /**
     * Left-to-right layouts go through placeAtEnd and right-to-left layouts through placeAtStart,
     * with a different boolean flag passed to each.
     */
    override fun arrange(density: ScreenDensity, totalSize: Int, sizes: IntArray, layoutDirection: LayoutDirection, outPositions: IntArray) {
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangementUtils.placeAtEnd(totalSize, sizes, outPositions, false)
        } else {
            ArrangementUtils.placeAtStart(sizes, outPositions, true)
        }
    }

    override fun getConstructors(classDescriptor: ClassDescriptor): Collection<Any?> {
        return emptyList()
    }

    /**
     * Mode 22 is equal only to null and to itself, and hashCode gives 0 and toString gives "null"
     * to match. Every other mode keeps the identity equality inherited from Any.
     */
    override fun equals(other: Any?): Boolean {
        return when (mode) {
            22 -> other == null || other === this
            else -> super.equals(other)
        }
    }

    override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<Any?> {
        return emptyList()
    }

    /**
     * The painter covers a rectangle from the origin with the given packed size, whatever the
     * layout direction and density.
     */
    override fun createPainter(size: Long, layoutDirection: LayoutDirection, density: ScreenDensity): PainterResult {
        return PainterImpl(RectFactory.fromOffsetAndSize(PointerOffset.ZERO, size))
    }

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Any?> {
        return emptyList()
    }

    override fun hashCode(): Int {
        return when (mode) {
            22 -> 0
            else -> super.hashCode()
        }
    }

    override fun isVisible(alpha: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun getSealedSubclasses(classDescriptor: ClassDescriptor): Collection<Any?> {
        return emptyList()
    }

    /**
     * Accepts either two bare numbers or an array whose first two numbers are used, skipping any
     * extras. Each coordinate is read as a percentage of scale; for example, [50, 25] with scale 2
     * gives the point (1.0, 0.5).
     */
    override fun parse(reader: JsonReader, scale: Float): Any {
        val isArray = reader.peek() == JsonToken.BEGIN_ARRAY
        if (isArray) {
            reader.beginArray()
        }
        val x = reader.nextDouble().toFloat()
        val y = reader.nextDouble().toFloat()
        while (reader.hasNext()) {
            reader.skipValue()
        }
        if (isArray) {
            reader.endArray()
        }
        return PointValue(x / 100.0f * scale, y / 100.0f * scale)
    }

    override fun getDescriptor(): DescriptorSource {
        throw IllegalStateException("not implemented")
    }

    /**
     * Missing keys fall back to defaults: a 3600-second cache, 10 uploads per minute, backoff base
     * 1.2, a 60-second backoff step, and 8 custom exception events. The features object is
     * required, and getJSONObject throws JSONException if it is absent.
     */
    override fun parseSettings(context: SettingsContext, settings: JSONObject): AppSettings {
        val cacheDurationSeconds = settings.optInt("cache_duration", 3600)
        val uploadRatePerMinute = settings.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = settings.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepSeconds = settings.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionSettings = if (settings.has("session")) {
            SessionSettings(settings.getJSONObject("session").optInt("max_custom_exception_events", 8), 6)
        } else {
            SessionSettings(JSONObject().optInt("max_custom_exception_events", 8), 6)
        }
        val json = settings.getJSONObject("features")
        val featureSettings = FeatureSettings(json.optBoolean("collect_reports", true), json.optBoolean("collect_anrs", false), json.optBoolean("collect_build_ids", false))
        // An explicit expires_at is used as is. Otherwise expiry is now plus the cache duration in
        // milliseconds; the default 3600 gives now + 3,600,000 ms.
        val expiresAt = if (settings.has("expires_at")) settings.optLong("expires_at") else cacheDurationSeconds * 1000L + System.currentTimeMillis()
        return AppSettings(expiresAt, sessionSettings, featureSettings, uploadRatePerMinute, backoffBase, backoffStepSeconds)
    }

    override fun hasChanged(progress: Float): Boolean {
        return false
    }

    /**
     * A null first or second argument raises IllegalArgumentException naming parameter a or b,
     * through throwArgumentNullException. Non-null ids are compared with equals.
     */
    override fun areEquivalent(first: WorkSpecId?, second: WorkSpecId?): Boolean {
        if (first == null) {
            throwArgumentNullException(0)
            throw NullPointerException()
        }
        if (second == null) {
            throwArgumentNullException(1)
            throw NullPointerException()
        }
        return first == second
    }

    override fun getMaxScale(): Float {
        return 1.0f
    }

    override fun getMinScale(): Float {
        return 0.0f
    }

    /**
     * A miss falls back to the entry cached under the other prefix, so TLS_X and SSL_X share one
     * JavaNameCache. Whatever is found or created is then stored under the requested name.
     * Example: once SSL_FOO is cached, asking for TLS_FOO returns that same object and caches it
     * under TLS_FOO as well.
     */
    @Synchronized
    fun getOrCreateJavaName(javaName: String): JavaNameCache {
        val map = JavaNameCache.byJavaName
        var cached = map[javaName]
        if (cached == null) {
            cached = map[toggleTlsSslPrefix(javaName)]
            if (cached == null) {
                cached = JavaNameCache(javaName)
            }
            map[javaName] = cached
        }
        return cached
    }

    override fun toString(): String {
        return when (mode) {
            8 -> "coil.transition.NoneTransition"
            14 -> "Arrangement#End"
            22 -> "null"
            26 -> "RectangleShape"
            else -> super.toString()
        }
    }

    /**
     * An unknown package throws NameNotFoundException, and the returned signatures array may be
     * null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(packageInfo: PackageManager, packageName: String): Array<Signature>? {
        return packageInfo.getPackageInfo(packageName, 64).signatures
    }

    /**
     * Looks up the executor registered under the background-executor qualifier, and each call
     * returns a new ExecutorWrapper around it.
     */
    override fun createExecutor(container: DependencyContainer): Any {
        val executor = container.get(ServiceKey(BackgroundExecutorQualifier::class.java, Executor::class.java)) as Executor
        return ExecutorWrapper(executor)
    }

    /**
     * Only ErrorResult and SuccessResult reach the target; any other result type leaves the target
     * unchanged.
     */
    fun applyResultToTarget(target: ImageViewTarget, imageResult: ImageResult): Unit {
        if (imageResult is ErrorResult) {
            target.onError(imageResult.drawable)
        } else if (imageResult is SuccessResult) {
            target.onSuccess(imageResult.drawable)
        }
    }
}
