package com.mirovia.android.models.notification

/**
 * A notification's id, its title and subtitle in both languages, and its test and read flags.
 */
interface INotificationModel {
    var messageId: String
    var title: LocalizedText
    var subtitle: LocalizedText
    var isTesting: Boolean?
    var isRead: Boolean
}
