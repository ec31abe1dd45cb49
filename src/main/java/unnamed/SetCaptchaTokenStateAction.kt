/*
 * Action that carries a new captcha token state, printed under a shorter name.
 */
package unnamed

data class SetCaptchaTokenStateAction(
    val captchaTokenState: CaptchaTokenState
) : CaptchaStateAction {
    override fun toString(): String = "SetCaptchaTokenState(captchaTokenState=$captchaTokenState)"
}
