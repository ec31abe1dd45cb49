/*
 * Single-argument function whose behavior is chosen by kind: null checks, negation, value reads,
 * an iterator, toString, or Unit.
 */
package unnamed

import kotlin.sequences.Sequence

class SelectorFunction(val kind: Int) : Function1<Any?, Any?>  {

    override fun invoke(p1: Any?): Any? {

        // Any kind not listed, including negatives, reads UserSettings.currentValue; an argument
        // of the wrong type throws ClassCastException, e.g. kind 6 with a non-Boolean.
        when (kind) {

            0 -> return p1 as CheckResult? != null
            10 -> return p1 == null
            9 -> return p1
            1 -> return p1 as CheckResult? != null
            2 -> return p1 as SelectionItem? == null
            3 -> return p1 as IntentUri? != null
            4 -> return p1 as IntentUri? != null
            5 -> return p1 as String? != null
            6 -> return !(p1 as Boolean)
            7 -> return (p1 as ValueHolder).value
            8 -> return (p1 as Sequence<*>).iterator()
            12 -> return (p1 as CharSequence).toString()
            11 -> {
                p1 as ActionEvent
                return Unit
            }
            else -> return (p1 as UserSettings).currentValue
        }


    }
}
