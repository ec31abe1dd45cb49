package unnamed

/**
 * ModuleBlock's second options type, selected by [index]: 26 and 27 act on the definition they are
 * given (26 marks it created at start, 27 adds AnalyticsTracker to its types); 3 and 5 are the
 * settings and notification modules' nested modules, which declare nothing of their own.
 */
class ConfigBlock(@JvmField val index: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        when (index) {
            26 -> (p1 as BeanDefinition<*>).createdAtStart = true
            27 -> {
                val definition = p1 as BeanDefinition<*>
                definition.types = ListFilters.withElement(definition.types, AnalyticsTracker::class)
            }
            else -> p1 as KoinModule
        }
        return Unit
    }
}
