/*
 * Holds a nullable asset and indicator, and compares and hashes by both fields, so equal pairs
 * always share a hash.
 */
package unnamed

data class ModerationBet(val asset: Asset?, val indicator: Indicator?) :
    ModerationBetBase() {

    override fun equals(other: Any?): Boolean {

        if (other === this) {
            return true
        } else if (other !is ModerationBet) {
            return false
        }
        if (asset != other.asset) {
            return false
        } else if (indicator != other.indicator) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {

        // A null field counts as 0, so a null asset with indicator hash 7 gives 0 * 31 + 7 = 7.
        return ((if (asset != null) asset.hashCode()
                        else 0) * 31) + if (indicator != null) indicator.hashCode()
                        else 0
    }

}
