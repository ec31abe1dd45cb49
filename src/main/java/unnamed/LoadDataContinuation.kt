package unnamed

/** Block that waits for the first mapped value of the owner's source. */
fun loadDataBlock(owner: OwnerViewModel): suspend TaskScope.() -> Any? = {
    Utils.first(TransformFlow(Flows.from(owner.source.observe()), 7))
}
