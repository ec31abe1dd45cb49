/*
 * A zero-argument function that, chosen by caseIndex, returns a new PointerOffset copied from the
 * owner's offsetState or clears owner.tracking.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DelegateLambda(val owner: PointerTracker, val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {

	override fun invoke(): Any? {
		when (caseIndex) {
			0 -> {
				val lastOffset = owner.offsetState.value as PointerOffset
				return PointerOffset(lastOffset.packed)
			}

			1 -> {
				owner.tracking = false
				return Unit
			}

			else -> {
				owner.tracking = false
				return Unit
			}
		}
	}

}
