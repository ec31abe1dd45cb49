package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes its state flow and can be shown, hidden, cleared or dismissed.
 */
interface CaptchaView {
    fun getController(): StateFlow<ChatState>

    fun setVisible(isVisible: Boolean)

    fun getState(): ChatState

    fun clear()

    fun dismiss()
}
