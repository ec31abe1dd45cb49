/*
 * Abstract base that holds a tracker; subclasses decide when a work spec or a tracked value counts
 * as constrained.
 */
package unnamed

abstract class ConstraintController(@JvmField val tracker: TrackerBase) {

    abstract val maxCount: Int

    abstract fun isWorkSpecConstrained(workSpec: WorkSpec): Boolean

    abstract fun isValueConstrained(value: Any?): Boolean

}
