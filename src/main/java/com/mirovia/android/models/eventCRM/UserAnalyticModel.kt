package com.mirovia.android.models.eventCRM

import ma.c_2

/**
 * buildVersion and appVersion are fixed literals, not read at runtime; change both together so
 * they name one release.
 */
data class UserAnalyticModel(
    @c_2("companyId") val companyId: Int?,
    @c_2("userId") val userId: Int?,
    @c_2("eventId") val eventId: Int?,
    @c_2("platform") val platform: Int?,
    @c_2("payload") val payload: IPayloadModel?,
    @c_2("buildVersion") val buildVersion: Int =
        1300100, // version code of 1.30.1
    @c_2("appVersion") val appVersion: String =
        "1.30.1",
) : IUserAnalyticModel, IPayloadModel
