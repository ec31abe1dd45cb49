/*
 * Supplies one-argument configuration blocks as shared singletons: a JSON element descriptor, Json
 * settings, JVM type and signature strings, flag toggles, ISO date and time format pieces, image
 * loader component registration and cache sizing. Each companion value fixes a kind at
 * construction, and invoke casts its argument to the type that kind expects. Some blocks call
 * others from the companion. Kind 22 places the t and T separator blocks between
 * DateFormats.isoDate and TimeFormats.isoTime, and the time block chains the colon, seconds and
 * fraction blocks.
 */
package unnamed

import android.os.Build
import java.lang.reflect.Method
import kotlin.jvm.internal.Lambda
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement

// Several unrelated one-argument lambdas share this class; `kind` selects which body runs.
class ConfigLambdas(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * A wrong argument type throws ClassCastException. Kinds 1, 3, 4, 5, 6 and 17 return a value,
     * kinds 14 and 16 return null after reading the number, and the rest change their argument in
     * place and return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Registers five element names in this order, each paired with a DeferredDescriptor around
        // an InstanceFactory value.
        0 -> { arg as ElementDescriptorBuilder; ElementDescriptorBuilder.addElement(arg, "JsonPrimitive", DeferredDescriptor(InstanceFactory.nullableSlot)); ElementDescriptorBuilder.addElement(arg, "JsonNull", DeferredDescriptor(InstanceFactory.viewFactoryA)); ElementDescriptorBuilder.addElement(arg, "JsonLiteral", DeferredDescriptor(InstanceFactory.viewFactoryB)); ElementDescriptorBuilder.addElement(arg, "JsonObject", DeferredDescriptor(InstanceFactory.objectClass)); ElementDescriptorBuilder.addElement(arg, "JsonArray", DeferredDescriptor(InstanceFactory.stateFactoryA)); Unit }
        // Writes the key through StringQuoting.appendQuoted, then a colon, then the element's own
        // string form, so key a with value 1 ends in :1.
        1 -> { arg as Map.Entry<*, *>; val k = arg.key as String; val v = arg.value as JsonElement; val sb = StringBuilder(); StringQuoting.appendQuoted(k, sb); sb.append(':').append(v).toString() }
        // Unknown keys are skipped, malformed input is read leniently, invalid values fall back to
        // defaults, defaults are encoded, null properties are omitted, and output is compact.
        2 -> { arg as JsonBuilder; arg.ignoreUnknownKeys = true; arg.isLenient = true; arg.coerceInputValues = true; arg.encodeDefaults = true; arg.explicitNulls = false; arg.prettyPrint = false; Unit }
        3 -> { arg as Method; JvmTypeNames.descriptorOf(arg.returnType) }
        4 -> { arg as Class<*>; JvmTypeNames.descriptorOf(arg) }
        // Joins the rendered declaration and its JVM signature with " | ".
        5 -> { arg as PropertyDescriptorNode; DescriptorRenderers.defaultRenderer.render(arg) + " | " + JvmSignatures.propertySignature(arg).asString() }
        6 -> { arg as FunctionDescriptorNode; DescriptorRenderers.defaultRenderer.render(arg) + " | " + JvmSignatures.functionSignature(arg).asString() }
        7 -> { (arg as FlagHolder).flags().cacheEnabled = false; Unit }
        // Copies cacheEnabled into cacheApplied, so running kind 7 first leaves cacheApplied
        // false.
        8 -> { arg as FlagHolder; arg.flags().cacheApplied = arg.flags().cacheEnabled; Unit }
        9 -> { (arg as FlagHolder).flags().flushEnabled = false; Unit }
        10 -> { (arg as FlagHolder).flags().cacheEnabled = false; Unit }
        11 -> { arg as FlagHolder; arg.flags().cacheApplied = arg.flags().cacheEnabled; Unit }
        12 -> { (arg as FlagHolder).flags().flushEnabled = false; Unit }
        13 -> { arg as LayerScope; Unit }
        14 -> { (arg as Number).toInt(); null }
        15 -> { arg as SemanticsScope; Unit }
        16 -> { (arg as Number).toInt(); null }
        // Needs at least two numbers, or indexing throws; toInt truncates, so [3, 7.9] gives
        // IntPair(3, 7).
        17 -> { arg as List<*>; IntPair((arg[0] as Number).toInt(), (arg[1] as Number).toInt()) }
        // Zero padding makes month 3 print as 03, giving year-month-day separated by hyphens.
        18 -> { arg as DateTimeFormatBuilder.WithDate; arg.year(); arg.char('-'); val padding = Padding.ZERO; arg.monthNumber(padding); arg.char('-'); arg.dayOfMonth(padding); Unit }
        // Same fields as kind 18 but with no separators, so a four-digit year yields eight digits.
        19 -> { arg as DateTimeFormatBuilder.WithDate; arg.year(); val padding = Padding.ZERO; arg.monthNumber(padding); arg.dayOfMonth(padding); Unit }
        20 -> { arg as DateTimeFormatBuilder.WithDateTime; arg.char('t'); Unit }
        21 -> { arg as DateTimeFormatBuilder.WithDateTime; arg.char('T'); Unit }
        // The t and T blocks are handed to BuildHelper.alternatives as the separator between the
        // date and time parts.
        22 -> { arg as DateTimeFormatBuilder.WithDateTime; arg.date(DateFormats.isoDate.value); BuildHelper.alternatives(arg, arrayOf<Function1<Any?, Any?>>(tAlternative), uppercaseTAlternative); arg.time(TimeFormats.isoTime.value); Unit }
        // The order of these calls sets the order of entries in each list. SDK 28 and up gets one
        // platform decoder, older versions get frame and bitmap decoders. A second network fetcher
        // is added last only when NetworkClients.defaultClient is non-null.
        23 -> { arg as ComponentsBuilder; val defaultClient = NetworkClients.defaultClient; arg.addMapper(BuiltinMapper(2)); arg.keyers.add(UriKeyer()); arg.addFetcherFactory(NetworkFetcherFactory(InstanceFactory.clientFactory)); arg.addFetcherFactory(BuiltinFetcherFactory(0)); arg.decoderFactories.add(VectorDecoderFactory(null)); arg.addMapper(BuiltinMapper(1)); arg.addFetcherFactory(BuiltinFetcherFactory(3)); arg.addMapper(BuiltinMapper(0)); arg.addMapper(ResourceMapper(null, 1)); arg.addMapper(ResourceMapper(null, 0)); arg.keyers.add(ResourceKeyer(null)); arg.addFetcherFactory(UriFetcherFactory(null, 0)); arg.addFetcherFactory(UriFetcherFactory(null, 1)); arg.addFetcherFactory(UriFetcherFactory(null, 2)); arg.addFetcherFactory(BuiltinFetcherFactory(4)); if (Build.VERSION.SDK_INT >= 28) { arg.decoderFactories.add(PlatformImageDecoderFactory(null, 4)) } else { arg.decoderFactories.add(FrameDecoderFactory()); arg.decoderFactories.add(BitmapDecoderFactory(null, 4)) }; arg.addMapper(BuiltinMapper(3)); arg.addMapper(BuiltinMapper(4)); arg.addFetcherFactory(BuiltinFetcherFactory(1)); arg.addFetcherFactory(BuiltinFetcherFactory(2)); if (defaultClient != null) { arg.addFetcherFactory(NetworkFetcherFactory(defaultClient)) }; Unit }
        24 -> { arg as CacheConfig; arg.maxSizePercent = 50; Unit }
        25 -> { arg as CacheConfig; arg.maxSizePercent = 50; Unit }
        26 -> { arg as DateTimeFormatBuilder.WithTime; Unit }
        27 -> { arg as DateTimeFormatBuilder.WithTime; arg.char('.'); arg.secondFraction(); Unit }
        // Seconds follow a colon, and the fraction block (kind 27) is passed to
        // BuildHelper.optional with an empty string.
        28 -> { arg as DateTimeFormatBuilder.WithTime; arg.char(':'); arg.second(); BuildHelper.optional(arg, "", optionalDotParser); Unit }
        else -> { arg as DateTimeFormatBuilder.WithTime; arg.hour(); arg.char(':'); arg.minute(); BuildHelper.alternatives(arg, arrayOf<Function1<Any?, Any?>>(alternativeParsingSimple), colonParser); Unit }
    }

    companion object {
        val jsonElementDescriptor = ConfigLambdas(1, 0)
        val mapEntryFormatter = ConfigLambdas(1, 1)
        val jsonConfigurer = ConfigLambdas(1, 2)
        val returnTypeMapper = ConfigLambdas(1, 3)
        val classMapper = ConfigLambdas(1, 4)
        val descriptorNameMapper = ConfigLambdas(1, 5)
        val descriptorFormatter = ConfigLambdas(1, 6)
        val disableCacheFlag = ConfigLambdas(1, 7)
        val syncCacheFlag = ConfigLambdas(1, 8)
        val disableFlushFlag = ConfigLambdas(1, 9)
        val disableCacheFlagB = ConfigLambdas(1, 10)
        val syncCacheFlagB = ConfigLambdas(1, 11)
        val disableFlushFlagB = ConfigLambdas(1, 12)
        val emptyLayerBlock = ConfigLambdas(1, 13)
        val nullIntA = ConfigLambdas(1, 14)
        val emptySemanticsBlock = ConfigLambdas(1, 15)
        val nullIntB = ConfigLambdas(1, 16)
        val rangeBuilder = ConfigLambdas(1, 17)
        val isoDateBuilder = ConfigLambdas(1, 18)
        val basicDateBuilder = ConfigLambdas(1, 19)
        val tAlternative = ConfigLambdas(1, 20)
        val uppercaseTAlternative = ConfigLambdas(1, 21)
        val isoDateTimeBuilder = ConfigLambdas(1, 22)
        val imageLoaderComponents = ConfigLambdas(1, 23)
        val imageMemoryCacheConfig = ConfigLambdas(1, 24)
        val painterMemoryCacheConfig = ConfigLambdas(1, 25)
        val alternativeParsingSimple = ConfigLambdas(1, 26)
        val optionalDotParser = ConfigLambdas(1, 27)
        val colonParser = ConfigLambdas(1, 28)
        /**
         * Kind 29, like any kind above 28, reaches the else branch: hour, colon and minute, then
         * alternatives of the empty block and the seconds block.
         */
        val isoTimeBuilder = ConfigLambdas(1, 29)

        /** Puts the app's JSON settings (kind 2) over the client preset's JSON. */
        val clientConfig: (ClientConfigBuilder) -> Unit = { it.base = Json(it.base) { jsonConfigurer(this) } }
    }
}
