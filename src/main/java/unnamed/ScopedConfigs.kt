package unnamed

// The scoped configs of InstanceFactory 22 to 27: a block writes a scope's properties, resolve snapshots them.

class PropertyBag : HashMap<String, Any?>()

open class ConfigScope(val properties: PropertyBag) {
    var startFlag: Boolean by properties
    var endFlag: Boolean by properties
    var readyFlag: Boolean by properties
}

typealias OptionsScope = ConfigScope
typealias SettingsScope = ConfigScope

object Scopes {
    fun resolve(scope: ConfigScope): Map<String, Any?> = HashMap(scope.properties)
}

/** The resolved properties. */
class ScopedConfig(val values: Map<String, Any?>)

typealias ScopedOptions = ScopedConfig
typealias ScopedSettings = ScopedConfig

/** The blocks the scoped configs run; each resets its scope's flags and marks it ready (DispatchLambda 11). */
object ScopeBlocks {
    @JvmField
    val configBlock: (Any?) -> Any? = DispatchLambda.resetNodeFlags

    @JvmField
    val alternateConfigBlock = configBlock

    @JvmField
    val optionsBlock = configBlock

    @JvmField
    val settingsBlock = configBlock
}
