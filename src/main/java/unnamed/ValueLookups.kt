package unnamed

// Small value types, enums and the lookups over them, and the property tree node PropertyMap builds on.

interface NumberedEnum {
    fun getNumber(): Int
}

/** A result as the backend names it; UNKNOWN for any other name. */
enum class ResultType(val value: String) {
    SUCCESS("success"),
    ERROR("error"),
    UNKNOWN("unknown"),
}

/** A value with the label it is sent under. */
enum class LabeledEnum(val text: String) {
    TEXT("text"),
    IMAGE("image"),
}

object StringMatcher {
    /** Whether both strings are equal, ignoring case. */
    fun matches(expected: String?, actual: String?): Boolean = expected.equals(actual, ignoreCase = true)
}

/** A node of a property tree: a named child of [parent], holding values by key. */
@Suppress("UNUSED_PARAMETER")
open class PropertyObject(parent: PropertyObject?, name: String?) {
    val data: MutableMap<String, Any?> = LinkedHashMap()

    fun getOptAnyProperty(key: String): Any? = data[key]

    fun setOptAnyProperty(key: String, value: Any?) {
        data[key] = value
    }
}

data class RecordId(val value: String)

interface ModuleDescriptorNode

interface TrackerBase

class WorkSpec(val id: String)
