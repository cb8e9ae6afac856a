/*
 * Memberless marker interface named for on-boarding event payloads.
 */
package com.mirovia.android.models.eventCRM

interface IOnBoardingPayloadModel
