package unnamed

class ExtrasContainer : BaseExtras {

    // Starts from the empty extras; the argument is ignored
    constructor(flags: Int) : this(EmptyExtras.instance)

    constructor(
        initialExtras: BaseExtras
    ) {
        values.putAll(initialExtras.values)
    }

    /**
     * A missing key and a key stored with null both return null.
     */
    fun getValue(key: ExtrasKey): Any? {
        return values[key]
    }

    fun putValue(key: ExtrasKey, value: Any?) {
        values[key] = value
    }
}
