/*
 * Memberless common marker implemented by the AuthPayloadModel, ContactPayloadModel and
 * DocumentPayloadModel payloads.
 */
package com.mirovia.android.models.eventCRM

interface IPayloadModel
