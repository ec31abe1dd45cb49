// Stand-in for OneSignal's notification click event (com.onesignal.notifications), with the members the app calls.
package com.onesignal.notifications

interface INotification

interface INotificationClickResult

interface INotificationClickEvent {
    val notification: INotification
    val result: INotificationClickResult
}
