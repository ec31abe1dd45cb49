package unnamed

import com.onesignal.notifications.INotificationClickEvent

class NotificationClickPayload(
    private val _notification: NotificationImpl,
    private val _result: NotificationActionResult
) : INotificationClickEvent {
    override val notification: NotificationData
        get() = _notification

    override val result: ClickResult
        get() = _result

    /**
     * Serializes as two keys; the click result goes under "action", although the property exposing
     * it is named result.
     */
    fun toJSONObject(): JsonObjectBuilder {
        val json = JsonObjectBuilder()
            // notification
            .put("notification", _notification.toJSONObject())
            // action
            .put("action", _result.toJSONObject())
        return json
    }
}
