package unnamed

import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickResult
import org.json.JSONObject

// The notification and click result a click event carries (NotificationClickPayload).

class NotificationImpl(val notificationId: String, val title: String?, val body: String?) : INotification {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("notificationId", notificationId)
        .put("title", title)
        .put("body", body)
}

/** The clicked action's id and the URL it opens, if any. */
class NotificationActionResult(val actionId: String?, val url: String?) : INotificationClickResult {
    fun toJSONObject(): JSONObject = JSONObject()
        .put("actionId", actionId)
        .put("url", url)
}
