package unnamed

/** The names a JSON reader selects among, by index (lottie's JsonReader.Options). */
class KeyOptions private constructor(val names: List<String>) {
    companion object {
        @JvmStatic
        fun of(vararg names: String) = KeyOptions(names.toList())
    }
}
