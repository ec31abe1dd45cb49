/*
 * Starts Koin with an application Context single ahead of AppModules.all, then walks the internal
 * instance registry and resolves every index key back through koin.get. A mapping fails when
 * resolution throws, or when it yields a value that is not an instance of both the looked-up type
 * and the definition's primary type. Failures are gathered so that one run reports them all.
 * Identity checks then cover the shared ReadingHighlights binding and the two pairs of qualified
 * bindings.
 */
package unnamed

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.definition.indexKey
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's modules loaded as MainActivity loads them. */
@RunWith(RobolectricTestRunner::class)
class DiModulesTest {
    /**
     * Koin's global context must be stopped between tests, or the next startKoin throws because
     * one is already running.
     */
    @After
    fun stop() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyMappingKoinHoldsResolvesToItsDefinitionsClass() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startKoin { modules(listOf(module { single<Context> { app } }) + AppModules.all) }.koin
        val failures = mutableListOf<String>()
        for ((key, factory) in koin.instanceRegistry.instances) {
            // first throws when no type and qualifier pair rebuilds the registry key, and that
            // also fails the test.
            val definition = factory.beanDefinition
            // A qualifier set by an options block re-indexes the definition; its first key stays.
            val (type, qualifier) = (listOf(definition.primaryType) + definition.secondaryTypes)
                .flatMap { listOf(it to definition.qualifier, it to null) }
                .first { (t, q) -> indexKey(t, q, definition.scopeQualifier) == key }
            // runCatching keeps one broken definition from ending the loop.
            val built = runCatching { koin.get<Any>(type, qualifier) }
            val value = built.getOrNull()
            // A null value fails isInstance too. For an exception, the innermost cause is printed,
            // since creation errors may arrive wrapped.
            if (!type.isInstance(value) || !definition.primaryType.isInstance(value)) failures += "$key: ${built.exceptionOrNull()?.let { e -> generateSequence(e) { it.cause }.last() } ?: value}"
        }
        assertEquals(emptyList<String>(), failures)
        // The reading module declares ReadingHighlightsImpl twice: both lookups give the one instance.
        assertSame(koin.get<ReadingHighlights>(), koin.get<ReadingHighlightsImpl>())
        // Both qualified TokenProviders and ReloadWebViewUseCases stay apart.
        val tokens = listOf("Platform", "Trading").map {
            koin.get<TokenProvider>(StringQualifier("com.multiplatform.feature.auth.api.di.${it}TokenProviderQualifier"))
        }
        assertTrue(tokens[0] !== tokens[1])
        val reloads = listOf("platform.api.di.Platform", "robot.api.di.Robot").map {
            koin.get<ReloadWebViewUseCase>(StringQualifier("com.multiplatform.feature.${it}ReloadWebViewUseCaseQualifier"))
        }
        assertTrue(reloads[0] !== reloads[1])
    }
}
