package unnamed

// Callables as the descriptor lambdas and the item converter read them.

/** A callable: its value parameters in order. */
interface CallableDescriptor {
    val valueParameters: List<Any>
}

interface MemberScope {
    fun getMember(index: Int): Any
}

interface MemberOwner {
    val memberScope: MemberScope
}

object ParameterMapping {
    fun valueParameters(descriptor: CallableDescriptor): List<Any> = descriptor.valueParameters
}

object ItemMapping {
    /** Renders parameters as a signature's parameter list: "(a, b)". */
    fun convert(items: List<Any>): String = items.joinToString(", ", "(", ")")
}
