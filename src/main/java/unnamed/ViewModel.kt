package unnamed

/** A view model driven by actions of type [A]. */
abstract class ViewModel<A> : ViewModelBase() {
    abstract fun onAction(action: A)
}
