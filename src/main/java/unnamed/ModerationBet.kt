package unnamed

data class ModerationBet(val asset: Asset?, val indicator: Indicator?) :
    ModerationBetBase() {

    /**
     * Two bets are equal only when both asset and indicator are equal; a null field equals only
     * null.
     */
    override fun equals(other: Any?): Boolean {

        val thiz = this

        if (other === thiz) {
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

        val thiz = this

        // Hash is 31 × asset hash + indicator hash, null counting 0: asset hash 2, indicator null
        // gives 62.
        val v2 = ((if (thiz.asset != null) thiz.asset.hashCode()
                        else 0) * 0x1f) + if (thiz.indicator != null) thiz.indicator.hashCode()
                        else 0
        return v2
    }

}
