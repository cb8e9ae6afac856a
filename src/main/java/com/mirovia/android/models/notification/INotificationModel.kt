package com.mirovia.android.models.notification

/**
 * Id, localized title and subtitle, and the testing and read flags of a notification.
 */
interface INotificationModel {
    var messageId: String
    var title: LocalizedText
    var subtitle: LocalizedText
    var isTesting: Boolean?
    var isRead: Boolean
}
