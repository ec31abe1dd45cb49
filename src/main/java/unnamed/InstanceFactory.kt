/*
 * Produces values on demand through a single no-argument invoke that switches on the variant
 * number id fixed at construction. The companion holds one shared instance for each id from 0 to
 * 29, all with arity 0, so callers pick a factory by field and call invoke. Some variants build a
 * new object on every call, some hand back an existing value, and several run a configuration
 * block against a new scope before wrapping the result. Variants 10, 17 and 18 have side effects
 * each time they are invoked.
 */
@file:OptIn(KoinInternalApi::class)

package unnamed

import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level

/** Фабрика значений: что именно создаётся, выбирается номером варианта [id]. */
class InstanceFactory(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * The branch is evaluated again on every call, so variants such as 0–6, 19, 20, 22–24, 27 and
     * 28 produce a new object per invoke.
     */
    override fun invoke(): Any? = when (id) {
        0 -> ViewStateHolder()
        1 -> LocalStore()
        2 -> ArrayList<Any?>()
        // Ids 2 and 3 both give a new empty list and differ only in which companion field holds
        // them.
        3 -> ArrayList<Any?>()
        4 -> LinkedHashMap<Any?, Any?>()
        5 -> Handler(Looper.getMainLooper())
        6 ->
            // скрытые поля InputMethodManager, доступ через отражение
            try {
                // The three lookups run in order; if any of the names is missing from
                // InputMethodManager, the catch returns NoFieldAccessor and no partial accessor is
                // built.
                val servedViewField = InputMethodManager::class.java
                    .getDeclaredField("mServedView")
                    .apply { isAccessible = true }

                val nextServedViewField = InputMethodManager::class.java
                    .getDeclaredField("mNextServedView")
                    .apply { isAccessible = true }

                val hField = InputMethodManager::class.java
                    .getDeclaredField("mH")
                    .apply { isAccessible = true }

                // Arguments go in a different order from the lookups: mH first, then the served
                // view, then the next served view.
                InputMethodFieldAccessor(hField, servedViewField, nextServedViewField)
            } catch (e: NoSuchFieldException) {
                NoFieldAccessor
            }
        7 -> NoOpSink
        8 -> null
        9 -> true
        10 -> {
            // The session is started before the lifecycle observer is registered, both happen
            // again on every invoke, and the branch yields Unit.
            SdkInstance.component().sessionProvider.get().start()
            SdkInstance.lifecycleObserver.register()
            Unit
        }
        11 -> ResultBuilder
        12 -> ChatStateA
        13 -> ChatStateB
        14 -> ChatStateD
        15 -> ChatStateC
        // Gives the Class object for Any, not an instance of it.
        16 -> Any::class.java
        17 -> {
            // запасной глобальный контекст Koin, когда в Compose он не задан
            // Throws IllegalStateException if Koin was not started. The warning is logged on every
            // invoke.
            val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            koin.logger.log(
                Level.INFO,
                "[Warning] - No Koin context defined in Compose, fallback to default Koin context.\nUse KoinContext(), KoinAndroidContext() or KoinApplication() to setup or create Koin context with Compose and avoid such message."
            )
            koin
        }
        18 -> {
            val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            koin.logger.log(
                Level.INFO,
                "[Warning] - No Koin context defined in Compose, fallback to default Koin context.\nUse KoinContext(), KoinAndroidContext() or KoinApplication() to setup or create Koin context with Compose and avoid such message."
            )
            // Uses the same start check and log as id 17, but returns Koin's root scope instead of
            // the Koin instance.
            koin.scopeRegistry.rootScope
        }
        19 -> {
            val block = ConfigLambdas.clientConfig
            val builder = ClientConfigBuilder()
            // The preset is assigned before the block runs, so the block sees it and can replace
            // it; the filled builder then becomes the ClientConfig, which is paired with a new
            // ClientState.
            builder.base = ConfigPresets.standard
            block.invoke(builder)
            ConfiguredClient(ClientConfig(builder), ClientState())
        }
        20 -> androidx.compose.ui.node.LayoutNode(3, 0, false)
        21 -> null
        22 -> {
            val block = ScopeBlocks.configBlock
            // A new PropertyBag per call keeps invokes from sharing properties. The block fills
            // the scope, and Scopes.resolve turns it into the wrapped value. Ids 23, 24 and 27
            // repeat this with other blocks and scope types.
            val scope = ConfigScope(PropertyBag())
            block.invoke(scope)
            ScopedConfig(Scopes.resolve(scope))
        }
        23 -> {
            val block = ScopeBlocks.alternateConfigBlock
            val scope = ConfigScope(PropertyBag())
            block.invoke(scope)
            ScopedConfig(Scopes.resolve(scope))
        }
        24 -> {
            val block = ScopeBlocks.optionsBlock
            val scope = OptionsScope(PropertyBag())
            block.invoke(scope)
            ScopedOptions(Scopes.resolve(scope))
        }
        // Like ids 8 and 21, these return null.
        25, 26 -> null
        27 -> {
            val block = ScopeBlocks.settingsBlock
            val scope = SettingsScope(PropertyBag())
            block.invoke(scope)
            ScopedSettings(Scopes.resolve(scope))
        }
        // Matches from the start of the input. The greedy groups reach as far as they can, so for
        // "![a](b) ![c](d)" group 1 is "a](b) ![c" and group 2 is "d".
        28 -> Pattern.compile("^!\\[(.*)]\\((.*)\\)")
        else -> "read memory cache."
    }

    companion object {

        /**
         * Each id from 0 to 29 appears in exactly one field, and arity 0 matches the parameterless
         * invoke.
         */
        @JvmField
        val defaultHolder = InstanceFactory(0, 0)

        @JvmField
        val localCache = InstanceFactory(0, 1)

        @JvmField
        val listA = InstanceFactory(0, 2)

        @JvmField
        val listB = InstanceFactory(0, 3)

        @JvmField
        val linkedMap = InstanceFactory(0, 4)

        @JvmField
        val mainHandler = InstanceFactory(0, 5)

        @JvmField
        val servedViewAccessor = InstanceFactory(0, 6)

        @JvmField
        val emptyValue = InstanceFactory(0, 7)

        @JvmField
        val nullValue = InstanceFactory(0, 8)

        @JvmField
        val trueValue = InstanceFactory(0, 9)

        @JvmField
        val startSdkLifecycle = InstanceFactory(0, 10)

        /**
         * Field names do not always describe the result: viewFactoryA yields ResultBuilder,
         * stateFactoryB yields ChatStateD, and koinWarningLogger yields the Koin instance.
         */
        @JvmField
        val viewFactoryA = InstanceFactory(0, 11)

        @JvmField
        val viewFactoryB = InstanceFactory(0, 12)

        @JvmField
        val stateFactoryA = InstanceFactory(0, 13)

        @JvmField
        val stateFactoryB = InstanceFactory(0, 14)

        @JvmField
        val stateFactoryC = InstanceFactory(0, 15)

        @JvmField
        val objectClass = InstanceFactory(0, 16)

        @JvmField
        val koinWarningLogger = InstanceFactory(0, 17)

        @JvmField
        val koinDefaultScope = InstanceFactory(0, 18)

        @JvmField
        val clientFactory = InstanceFactory(0, 19)

        @JvmField
        val composeNodeFactory = InstanceFactory(0, 20)

        @JvmField
        val nullableSlot = InstanceFactory(0, 21)

        @JvmField
        val configFactory = InstanceFactory(0, 22)

        @JvmField
        val alternateConfigFactory = InstanceFactory(0, 23)

        @JvmField
        val optionsFactory = InstanceFactory(0, 24)

        @JvmField
        val listenerFactory = InstanceFactory(0, 25)

        @JvmField
        val lifecycleListener = InstanceFactory(0, 26)

        @JvmField
        val settingsFactory = InstanceFactory(0, 27)

        @JvmField
        val regexPattern = InstanceFactory(0, 28)

        /**
         * Id 29 has no branch of its own and falls to else, as any id outside 0–28 would,
         * returning the fixed text.
         */
        @JvmField
        val defaultText = InstanceFactory(0, 29)

    }
}
