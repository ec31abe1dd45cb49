/*
 * Runtime exception carrying a map of string keys to string messages; its localized message lists
 * the entries without the map's braces.
 */
package unnamed

class ValidationException(private val errors: Map<String, String>) : RuntimeException() {

    fun getErrors(): Map<String, String> {
        return this.errors
    }

    override fun getLocalizedMessage(): String {
        // Example: {a=b} becomes a=b, while an empty map's {} has only two characters and is
        // returned as is.
        val builder = StringBuilder(errors.toString())
        // drop the braces around the map's string form
        val message: CharSequence = if (builder.length > 2) builder.subSequence(1, builder.length - 1) else builder
        return message.toString()
    }
}
