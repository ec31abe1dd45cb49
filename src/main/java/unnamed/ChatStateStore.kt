/*
 * Keeps ChatState in a BaseStateRepository and exposes it both as a StateFlow and as a snapshot.
 * Both captcha flags start from whether the stored timestamp is still active.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

class ChatStateStore(private val storage: AppStorage, schedulers: SchedulerProvider) :
    BaseStateRepository<ChatState>(
        schedulers = schedulers,
        debugName = "ChatState",
        initialState = ChatState(
            showCaptchaController = isTimestampActive(storage.readTimestamp()),
            showCaptchaBlockedAlert = isTimestampActive(storage.readTimestamp())
        )
    ), CaptchaView {
    override fun getController(): StateFlow<ChatState> {
        return stateHolder()
    }

    override fun getState(): ChatState {
        return currentState()
    }

    override fun clear() {
        updateStateInRepositoryThread {
            // Resets to ChatState defaults but leaves the stored timestamp as it is.
            setState { ChatState() }
        }
    }

    override fun setVisible(isVisible: Boolean) {
        // Unlike the other updates, this one runs on the dispatching thread.
        updateStateInDispatchingThread {
            setState { state -> state.copy(isVisible = isVisible) }
        }
    }

    override fun dismiss() {
        updateStateInRepositoryThread {
            setState { state -> state.copy(showCaptchaController = true) }
            // 1000 * 60 * 60 = 3,600,000 ms, so the saved timestamp is one hour after now.
            sideEffect { storage.saveTimestamp(System.currentTimeMillis() + 1000 * 60 * 60) }
        }
    }
}
