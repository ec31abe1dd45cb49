package unnamed

/** Whether decoding may use hardware bitmaps (coil's HardwareBitmapService). */
class HardwareBitmapPolicyImpl(val allowHardware: Boolean) : LayoutUtils

object HardwareBitmapPolicies {
    @JvmField
    val DISABLED = HardwareBitmapPolicyImpl(false)
}

/** Developer switch that turns hardware bitmaps off on every API level. */
object DeveloperFlags {
    @JvmField
    @Volatile
    var isDisabled = false
}
