/*
 * Memberless marker interface that ContactPayloadModel implements to tag its payload kind.
 */
package com.mirovia.android.models.eventCRM

interface IContactPayloadModel
