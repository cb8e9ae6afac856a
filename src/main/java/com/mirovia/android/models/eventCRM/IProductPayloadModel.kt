/*
 * Memberless marker interface named for product event payloads.
 */
package com.mirovia.android.models.eventCRM

interface IProductPayloadModel
