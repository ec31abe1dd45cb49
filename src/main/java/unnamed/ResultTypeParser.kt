/*
 * Maps a nullable string to the first matching ResultType, or to UNKNOWN.
 */
package unnamed

object ResultTypeParser {
    fun fromString(value: String?): ResultType {
        for (type in ResultType.values()) {
            if (StringMatcher.matches(type.value, value)) {
                return type
            }
        }
        return ResultType.UNKNOWN
    }
}
