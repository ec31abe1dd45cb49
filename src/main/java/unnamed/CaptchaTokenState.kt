package unnamed

/** A change of the captcha's state. */
interface CaptchaStateAction

/** The captcha token the chat got, if any. */
data class CaptchaTokenState(val token: String?)
