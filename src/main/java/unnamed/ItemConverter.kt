package unnamed

/**
 * Usable as a function value anywhere a (CallableDescriptor) -> Any? lambda is expected.
 */
object ItemConverter : (CallableDescriptor) -> Any? {
    override operator fun invoke(descriptor: CallableDescriptor): Any? {
        // Maps the descriptor first, then converts the mapped value.
        return ItemMapping.convert(ParameterMapping.valueParameters(descriptor))
    }
}
