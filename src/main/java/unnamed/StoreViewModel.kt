package unnamed

/** An event of a store-backed screen. */
interface ViewEvent

/** One piece of a screen's state, kept apart from the view model. */
interface Store

/** A view model whose screen state lives in the stores it lists. */
abstract class StoreViewModel : ViewModelBase() {
    abstract fun handleEvent(event: ViewEvent)

    abstract fun getStores(): List<Store>
}
