package unnamed

/** Values keyed by [ExtrasKey] (coil's Extras). */
open class BaseExtras {
    val values = LinkedHashMap<ExtrasKey, Any?>()
}

object EmptyExtras {
    @JvmField
    val instance = BaseExtras()
}

/** A key compared by identity. */
class ExtrasKey
