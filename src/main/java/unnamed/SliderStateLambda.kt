/*
 * Zero-argument lambda computing one of three slider values from owner, chosen by kind.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SliderStateLambda(
    private val owner: SliderState,
    private val kind: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {

        return when (kind) {

            0 -> {

                with(owner) {

                    // With no thumb the result is 0f and snap is skipped; otherwise snap runs and
                    // the result is 0f for a negative offset, else 1f, so offset 0 gives 1f.
                    if (thumbState.value == null) 0f

                    else if (offset.value < 0f) {
                        snap()
                        0f
                    }
                    else 1f.also {
                        snap()
                    }
                }
            }

            1 -> {

                with(owner) {

                    // A reversed slider on an even step mirrors the offset, e.g. step 2 and offset
                    // 5 give -5; odd steps keep it.
                    if (isReversed.value && currentStep() % 2 == 0) -offset.value
                    else offset.value
                }
            }

            else -> {

                with(owner) {

                    currentStep() == steps.value &&
                            target.value == fraction()
                }
            }
        }
    }
}
