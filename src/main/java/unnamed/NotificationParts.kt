package unnamed

import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickResult

// The notification and click result a click event carries (NotificationClickPayload).

typealias NotificationData = INotification
typealias ClickResult = INotificationClickResult

class NotificationImpl(val notificationId: String, val title: String?, val body: String?) : NotificationData {
    fun toJSONObject(): JsonObjectBuilder = JsonObjectBuilder()
        .put("notificationId", notificationId)
        .put("title", title)
        .put("body", body)
}

/** The clicked action's id and the URL it opens, if any. */
class NotificationActionResult(val actionId: String?, val url: String?) : ClickResult {
    fun toJSONObject(): JsonObjectBuilder = JsonObjectBuilder()
        .put("actionId", actionId)
        .put("url", url)
}
