/*
 * Runs the app's numbered option blocks directly on a hand-built BeanDefinition or Module and
 * checks what they change. These are the types appended to secondaryTypes, the qualifier and
 * createdAtStart, which singletons a module prepares eagerly, and the serializer lists and index
 * entry that the API blocks fill. The last test round-trips the envelopes through the JSON from
 * JsonFactory.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.indexKey
import org.koin.core.module.Module

class DiOptionBlocksTest {
    /**
     * Builds a root-scope singleton for CatalogEncoder with no qualifier, whose secondaryTypes
     * list starts as the given types.
     */
    private fun definition(vararg types: KClass<*>) =
        BeanDefinition(RootScope.rootScopeQualifier, CatalogEncoder::class, null, DefinitionFactoryTag(15), InstanceKind.Singleton, types.toList())

    @Test
    fun optionBlocksActOnTheDefinitionTheyAreGiven() {
        val start = listOf<KClass<*>>(CatalogEncoder::class)
        val d = definition(*start.toTypedArray())
        ModuleBlock(22)(d)
        ModuleBlock(29)(d)
        ModuleBlock(-1)(d)
        DiModuleLambda(1)(d)
        DiModuleLambda(5)(d)
        // secondaryTypes keeps insertion order and duplicates, so SearchSuggestions is expected
        // twice.
        val added = listOf(ReadingSessionSource::class, ReadingSessionListener::class, SearchSuggestions::class, SearchSuggestions::class)
        assertEquals(start + added + ExcludedType::class + ReceiverBinding::class, d.secondaryTypes)
        ModuleBlock(20)(d)
        ModuleBlock(24)(d)
        assertSame(ScopedQualifier.INSTANCE, d.qualifier)
        assertTrue(d.createdAtStart)
        // Block 3 does not accept a BeanDefinition, and the mismatch surfaces as a cast error when
        // it is invoked.
        assertTrue(runCatching { ModuleBlock(3)(d) }.exceptionOrNull() is ClassCastException)
    }

    /**
     * Applies the block to the module, then lists the primary types of the definitions the module
     * will create at start.
     */
    private fun eager(module: Module, block: (Any) -> Any?) = module.also { block(it) }.eagerInstances.map { it.beanDefinition.primaryType }

    @Test
    fun onlyAFlaggedModulePreparesItsSingletonsAtStart() {
        val eager = eager(Module(true), ModuleBlock(1))
        // Every singleton of module 1 but the presenter, which is a factory.
        assertEquals(13, eager.size)
        assertTrue(CatalogPresenterImpl::class !in eager)
        // DeviceRegistryImpl is eager even with the module's flag off.
        assertEquals(listOf(DeviceRegistryImpl::class), eager(Module(false), ModuleBlock(11)))
        assertEquals(listOf(LocaleProvider::class, ThemeProvider::class), eager(Module(true), DiModuleLambda(4)))
        assertEquals(emptyList<Any>(), eager(Module(false), DiModuleLambda(4)))
        // DiModuleLambda 12 prepares its singletons whatever the module's flag.
        assertEquals(listOf(TaskService::class, TaskServiceB::class), eager(Module(false), DiModuleLambda(12)))
    }

    @Test
    fun apiModuleRegistersTheEnvelopeSerializersAndTheIndexKey() {
        // requestInitializers is a shared global, so only its growth is checked.
        val before = SerializerInitializers.requestInitializers.size
        repeat(2) { ModuleBlock(6)(Module()) }
        ModuleBlock(7)(Module())
        // The three runs add two entries between them.
        assertEquals(before + 2, SerializerInitializers.requestInitializers.size)
        assertEquals(indexKey(MediaDownloaderImpl::class, null, RootScope.rootScopeQualifier), DefinitionIndex.entries[MediaDownloaderImpl::class])
        // The app's JSON (DiModuleLambda 19) takes the envelopes' serializers from those lists.
        val json = JsonFactory.create()
        val text = json.encodeToString(json.serializersModule.getContextual(ApiResponseEnvelope::class)!!, ApiResponseEnvelope(JsonPrimitive(5)))
        assertEquals("""{"data":5,"error":null}""", text)
        assertEquals(JsonPrimitive("x"), json.decodeFromString(json.serializersModule.getContextual(ApiRequestEnvelope::class)!!, """{"payload":"x"}""").payload)
    }
}
