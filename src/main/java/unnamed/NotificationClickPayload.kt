/*
 * Wraps a clicked notification and its action result into one click event that exposes both
 * through their interface types, and serializes the pair into a single JSON object under
 * "notification" and "action" keys.
 */
package unnamed

import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickResult
import org.json.JSONObject

class NotificationClickPayload(
    private val _notification: NotificationImpl,
    private val _result: NotificationActionResult
) : INotificationClickEvent {
    /**
     * Hands back the stored concrete object typed as the interface, so callers see only
     * INotification members.
     */
    override val notification: INotification
        get() = _notification

    override val result: INotificationClickResult
        get() = _result

    fun toJSONObject(): JSONObject {
        return JSONObject()
            // notification
            .put("notification", _notification.toJSONObject())
            // action
            .put("action", _result.toJSONObject())
    }
}
