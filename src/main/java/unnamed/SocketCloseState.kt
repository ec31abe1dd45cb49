/*
 * Publishes socket close events and derives separate streams of their codes and their reasons.
 */
package unnamed

class SocketCloseState : ObservableModel() {

    val events = MutableEventData<SocketCloseEvent>()
    val codes = EventDataTransforms.map(events) {
        it.code
    }
    val reasons = EventDataTransforms.map(events) {
        it.reason
    }
}
