package unnamed

/**
 * Exposes its ChatViewModel and can be shown, hidden, cleared or dismissed.
 */
interface CaptchaView {
    val controller: ChatViewModel

    fun setVisible(isVisible: Boolean)

    fun getState(): ChatState<Unit>

    fun clear()

    fun dismiss()
}
