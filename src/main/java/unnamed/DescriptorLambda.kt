/*
 * Zero-argument lambda that looks up one element of owner by index.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DescriptorLambda(
    private val index: Int,
    private val owner: Any,
    private val kind: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {

        // Kind 0 reads a value parameter from a CallableDescriptor; every other kind asks the
        // MemberOwner's member scope.
        return when (kind) {

            0 -> (owner as CallableDescriptor).valueParameters[index]
            else -> (owner as MemberOwner).memberScope.getMember(index)
        }
    }
}
