package com.mirovia.android.models.eventCRM

/**
 * Marker interface with no members that tags withholding tax payloads.
 */
interface IWithholdingTaxPayloadModel
