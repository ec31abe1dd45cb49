package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.definition.indexKey
import org.koin.core.module.Module

class DiOptionBlocksTest {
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
        val added = listOf(ReadingSessionSource::class, ReadingSessionListener::class, SearchSuggestions::class, SearchSuggestions::class)
        assertEquals(start + added + ExcludedType::class + ReceiverBinding::class, d.secondaryTypes)
        ModuleBlock(20)(d)
        ModuleBlock(24)(d)
        assertSame(ScopedQualifier.INSTANCE, d.qualifier)
        assertTrue(d.createdAtStart)
        assertTrue(runCatching { ModuleBlock(3)(d) }.exceptionOrNull() is ClassCastException)
    }

    @Test
    fun onlyAFlaggedModulePreparesItsSingletonsAtStart() {
        val eager = Module(true).also { ModuleBlock(1)(it) }.eagerInstances.map { it.beanDefinition.primaryType }
        // Every singleton of module 1 but the presenter, which is a factory.
        assertEquals(13, eager.size)
        assertTrue(CatalogPresenterImpl::class !in eager)
        val device = Module(false).also { ModuleBlock(11)(it) }.eagerInstances.map { it.beanDefinition.primaryType }
        assertEquals(listOf(DeviceRegistryImpl::class), device)
    }

    @Test
    fun apiModuleRegistersTheEnvelopeSerializersAndTheIndexKey() {
        val before = SerializerInitializers.requestInitializers.size
        repeat(2) { ModuleBlock(6)(Module()) }
        ModuleBlock(7)(Module())
        assertEquals(before + 2, SerializerInitializers.requestInitializers.size)
        assertEquals(indexKey(MediaDownloaderImpl::class, null, RootScope.rootScopeQualifier), DefinitionIndex.entries[MediaDownloaderImpl::class])
        val json = Json {
            serializersModule = SerializersModule {
                val registrar = object : SerializerRegistrar {
                    override fun <T : Any> register(type: KClass<T>, serializer: KSerializer<T>) = contextual(type, serializer)
                }
                (SerializerInitializers.requestInitializers.take(1) + SerializerInitializers.responseInitializers.take(1)).forEach { it(registrar) }
            }
        }
        val response = ApiResponseEnvelope(JsonPrimitive(5))
        val text = json.encodeToString(json.serializersModule.getContextual(ApiResponseEnvelope::class)!!, response)
        assertEquals("""{"data":5}""", text)
        assertEquals(JsonPrimitive("x"), json.decodeFromString(json.serializersModule.getContextual(ApiRequestEnvelope::class)!!, """{"payload":"x"}""").payload)
    }
}
