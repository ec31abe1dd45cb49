/*
 * Small helpers used across the program. They map small int codes to names, run integer checks
 * that reject zero with NullPointerException, concatenate strings and StringBuilders, build
 * single-entry maps, and make fixed sequences of Composer calls. The one piece of shared state is
 * the public, writable oneToFortyNine array, which copyPrefix reads, so any write to it changes
 * later copies. Builder helpers mutate the builder passed in, and most of them also return its
 * whole current text.
 */
package unnamed

import io.ktor.http.HeadersBuilder
import java.util.Collections
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

object CommonUtils {
    /**
     * Holds the values 1 through 49 in order; copyPrefix takes its leading entries.
     */
    val oneToFortyNine = intArrayOf(
        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49
    )

    fun requireBoolean(flags: FlagStore, i: Int, s: String): Boolean {
        // A null flag throws NullPointerException with a message naming s; for example, s =
        // "enabled" gives "enabled must not be null".
        return flags.getFlag(i) ?: throw NullPointerException("$s must not be null")
    }

    fun minusOne(i: Int): Int {
        // Zero is rejected with NullPointerException; otherwise 3 gives 2.
        if (i == 0) throw NullPointerException()
        return i - 1
    }

    fun scopeName(i: Int): String {
        // Codes outside 1 to 3 give the four-letter text "null", not a null reference.
        return when (i) {
            1 -> "LOCAL"
            2 -> "CONTEXT"
            3 -> "SYSTEM"
            else -> "null"
        }
    }

    fun propertyTypeName(i: Int): String {
        // Same convention as scopeName: codes outside 1 to 5 give the text "null".
        return when (i) {
            1 -> "NOT_FOUND"
            2 -> "AS_BASIC_PROPERTY"
            3 -> "AS_COMPLEX_PROPERTY"
            4 -> "AS_BASIC_PROPERTY_COLLECTION"
            5 -> "AS_COMPLEX_PROPERTY_COLLECTION"
            else -> "null"
        }
    }

    fun copyPrefix(i: Int): IntArray {
        // i must be between 0 and 49. A larger i makes copyInto throw IndexOutOfBoundsException,
        // and a negative i fails when the IntArray is created. copyPrefix(3) gives [1, 2, 3].
        val result = IntArray(i)
        oneToFortyNine.copyInto(result, 0, 0, i)
        return result
    }

    fun isAtLeast(source: TimeSource, l: Long): Boolean {
        // A value equal to the threshold counts as reached.
        return l >= source.threshold()
    }

    fun fetchMain(fetcher: Fetcher, request: Request): Any? {
        return fetcher.fetch(Target.Main, request)
    }

    fun subtract(i: Int, i1: Int): Int {
        // Either argument being zero throws; otherwise subtract(5, 2) gives 3.
        if (i == 0 || i1 == 0) throw NullPointerException()
        return i - i1
    }

    fun resetWithValue(holder: StateHolder, f: Float) {
        val values = holder.values
        values.primary.update(f)
        values.secondary.update(0.0f)
    }

    fun intEquals(i: Int, i1: Int): Boolean {
        // Only the first argument is checked for zero.
        if (i == 0) throw NullPointerException()
        return i == i1
    }

    fun lerp(f: Float, f1: Float, f2: Float, f3: Float): Float {
        // Shifts f by f1, scales by f2, then offsets by f3: (3 - 1) * 2 + 4 = 8.
        return (f - f1) * f2 + f3
    }

    fun logToString(payload: Payload, headers: HeadersBuilder, s: String): LocaleResult {
        // Adds a header entry named s whose value is the payload's string form, then returns the
        // current locale result for the caller to read its code.
        headers.append(s, payload.toString())
        return ErrorMapper.current()
    }

    fun createWithFlags(composer: Composer, i: Int, lookupComposer: Composer, i1: Int, z: Boolean): Scope {
        // The resolver lookup happens after group i opens and before group i1 opens; changed(z) is
        // recorded only after group i1 is open.
        composer.startGroup(i)
        val resolver = GlobalContext.resolverFor(lookupComposer)
        composer.startGroup(i1)
        composer.changed(z)
        return resolver
    }

    fun resolveAndStore(clazz: Class<*>, resolver: Scope, qualifier: Qualifier, function: () -> Any?, composer: Composer): Any? {
        val o = resolver.resolve(clazz.kotlin, qualifier, function)
        composer.updateValue(o)
        return o
    }

    fun concatWith(o: Any?, s: String): String {
        // A null o is appended as the text "null".
        return StringBuilder(s).append(o).toString()
    }

    fun concat2(s: String, s1: String): String {
        return s + s1
    }

    fun concat3(s: String, s1: String, s2: String): String {
        return s + s1 + s2
    }

    fun appendFloatChar(builder: StringBuilder, f: Float, c: Char): String {
        // Appends to the caller's builder in place and returns all of its text, including anything
        // already in it.
        builder.append(f)
        builder.append(c)
        return builder.toString()
    }

    fun appendIntString(builder: StringBuilder, i: Int, s: String): String {
        builder.append(i)
        builder.append(s)
        return builder.toString()
    }

    fun appendTwo(builder: StringBuilder, s: String, s1: String): String {
        builder.append(s)
        builder.append(s1)
        return builder.toString()
    }

    fun appendBoolChar(builder: StringBuilder, z: Boolean, c: Char): String {
        builder.append(z)
        builder.append(c)
        return builder.toString()
    }

    fun appendBoolString(builder: StringBuilder, z: Boolean, s: String): String {
        builder.append(z)
        builder.append(s)
        return builder.toString()
    }

    fun buildWith(s: String, token: Token, s1: String): StringBuilder {
        return StringBuilder(s).append(token).append(s1)
    }

    fun buildThree(s: String, s1: String, s2: String): StringBuilder {
        return StringBuilder(s).append(s1).append(s2)
    }

    fun singletonMap(c: Class<*>, factory: Factory): HashMap<Class<*>, Factory> {
        // Returns a new mutable HashMap, unlike singletonStringMap, whose result comes from
        // MapFactory.
        val map = HashMap<Class<*>, Factory>()
        map.put(c, factory)
        return map
    }

    fun singletonStringMap(s: String, value: MapValue): Map<String, MapValue> {
        return MapFactory.of(Pair(s, value))
    }

    fun unmodifiableCopy(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
        // Copies first, so later changes to map do not show through; the wrapper throws
        // UnsupportedOperationException on writes.
        return Collections.unmodifiableMap(HashMap(map))
    }

    fun invokeAndRecord(i: Int, invoker: Invoker, owner: Owner, composer: Composer, i1: Int) {
        invoker.invoke(owner, composer, i)
        composer.startGroup(i1)
    }

    fun recordAndApply(i: Int, composer: Composer, i1: Int, content: Content) {
        composer.updateValue(i)
        composer.withKey(i1, content)
    }

    fun writeFlags(composer: Composer, z: Boolean, z2: Boolean, z3: Boolean, z4: Boolean) {
        composer.changed(z)
        composer.changed(z2)
        composer.changed(z3)
        composer.changed(z4)
    }

    /**
     * Unlike the other append helpers, this returns nothing, so the caller reads the builder
     * itself.
     */
    fun appendFour(builder: StringBuilder, s: String, s1: String, s2: String, s3: String) {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }
}
