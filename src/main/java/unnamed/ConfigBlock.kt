package unnamed

import android.content.Context
import org.koin.core.definition.BeanDefinition

/**
 * ModuleBlock's second options type, selected by [index]: 26 and 27 act on the definition they are
 * given (26 marks it created at start, 27 adds AnalyticsTracker to its types); 3 is the settings
 * module's nested module, declaring the app's Preferences; 5, the notification module's, declares
 * nothing of its own.
 */
class ConfigBlock(@JvmField val index: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        when (index) {
            26 -> (p1 as BeanDefinition<*>).createdAtStart = true
            27 -> {
                val definition = p1 as BeanDefinition<*>
                definition.types = ListFilters.withElement(definition.types, AnalyticsTracker::class)
            }
            3 -> (p1 as KoinModule).single<Preferences> {
                DataStorePreferences(get<Context>().getSharedPreferences("preferences", Context.MODE_PRIVATE))
            }
            else -> p1 as KoinModule
        }
        return Unit
    }
}
