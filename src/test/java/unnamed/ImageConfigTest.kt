/*
 * Checks the configuration lambdas that the app hands to its JSON, date-time and image-loader
 * builders. Each one is applied to a fresh builder or holder, and the result is inspected.
 * NetworkClients.defaultClient is a global that the component test sets, so it is cleared after
 * each test.
 */
package unnamed

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageConfigTest {
    @After
    fun reset() {
        NetworkClients.defaultClient = null
    }

    @Test
    fun jsonSettingsReadLenientlyAndWriteCompactly() {
        val json = Json { ConfigLambdas.jsonConfigurer(this) }
        with(json.configuration) {
            assertTrue(ignoreUnknownKeys && isLenient && coerceInputValues && encodeDefaults)
            assertFalse(explicitNulls || prettyPrint)
        }
        // Lenient parsing accepts the unquoted key and value.
        assertEquals("b", json.parseToJsonElement("{a: b}").jsonObject.getValue("a").jsonPrimitive.content)
    }

    @Test
    fun dateAndTimeFormats() {
        val day = LocalDate(2024, 3, 5)
        assertEquals("2024-03-05", DateFormats.isoDate.value.format(day))
        // The basic format has no separators, so 5 March 2024 becomes "20240305".
        assertEquals("20240305", LocalDate.Format { ConfigLambdas.basicDateBuilder(this) }.format(day))
        val time = TimeFormats.isoTime.value
        assertEquals(LocalTime(7, 5), time.parse("07:05"))
        // Seconds and fraction are optional, and ".5" parses to 500,000,000 nanoseconds.
        assertEquals(LocalTime(7, 5, 9, 500_000_000), time.parse("07:05:09.5"))
        val dateTime = LocalDateTime.Format { ConfigLambdas.isoDateTimeBuilder(this) }
        // Parsing accepts a lowercase t and no seconds. Formatting writes an uppercase T and the
        // seconds.
        assertEquals(LocalDateTime(2024, 3, 5, 7, 5), dateTime.parse("2024-03-05t07:05"))
        assertEquals("2024-03-05T07:05:09", dateTime.format(LocalDateTime(2024, 3, 5, 7, 5, 9)))
    }

    @Test
    fun imageLoaderComponentsRegisterInOrder() {
        val client = { "client" }
        NetworkClients.defaultClient = client
        val builder = ComponentsBuilder()
        ConfigLambdas.imageLoaderComponents(builder)
        // Order is checked: BuiltinMapper kinds 2, 1 and 0 come first, then the two
        // ResourceMappers, then BuiltinMapper kinds 3 and 4.
        assertEquals(
            listOf(BuiltinMapper(2), BuiltinMapper(1), BuiltinMapper(0), ResourceMapper(null, 1), ResourceMapper(null, 0), BuiltinMapper(3), BuiltinMapper(4)),
            builder.mappers,
        )
        val fetchers = builder.fetcherFactories
        assertEquals(
            listOf("Network", "Builtin", "Builtin", "Uri", "Uri", "Uri", "Builtin", "Builtin", "Builtin", "Network"),
            fetchers.map { it.javaClass.simpleName.removeSuffix("FetcherFactory") },
        )
        // The first network fetcher uses InstanceFactory.clientFactory, while the last takes the
        // global client set above.
        assertSame(InstanceFactory.clientFactory, (fetchers.first() as NetworkFetcherFactory).client)
        assertSame(client, (fetchers.last() as NetworkFetcherFactory).client)
        assertTrue(builder.decoderFactories.last() is PlatformImageDecoderFactory)
        assertEquals(listOf(UriKeyer::class, ResourceKeyer::class), builder.keyers.map { it::class })
    }

    @Test
    fun otherKindsAsWritten() {
        // The quote inside the key is escaped in the output.
        assertEquals("\"a\\\"b\":1", ConfigLambdas.mapEntryFormatter(mapOf("a\"b" to JsonPrimitive(1)).entries.first()))
        // The array class name comes back with slashes in place of dots.
        assertEquals("[Ljava/lang/String;", ConfigLambdas.classMapper(Array<String>::class.java))
        // Only the first two elements form the pair, and the 5 is dropped.
        assertEquals(IntPair(3, 4), ConfigLambdas.rangeBuilder(listOf(3, 4, 5)))
        val flags = FlagHolder()
        ConfigLambdas.disableCacheFlag(flags)
        ConfigLambdas.syncCacheFlag(flags)
        // syncCacheFlag applied after disableCacheFlag still leaves cacheApplied false.
        assertFalse(flags.flags().cacheApplied)
        val config = CacheConfig()
        ConfigLambdas.imageMemoryCacheConfig(config)
        assertEquals(50, config.maxSizePercent)
    }
}
