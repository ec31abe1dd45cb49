package unnamed

/**
 * Exposes its ChatViewModel and can be shown, hidden, cleared or dismissed.
 */
interface CaptchaView {
    fun getController(): ChatViewModel

    fun setVisible(isVisible: Boolean)

    fun getState(): ChatState

    fun clear()

    fun dismiss()
}
