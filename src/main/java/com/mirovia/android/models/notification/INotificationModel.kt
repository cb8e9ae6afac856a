package com.mirovia.android.models.notification

/**
 * Has no members; it only tags notification model types.
 */
interface INotificationModel
