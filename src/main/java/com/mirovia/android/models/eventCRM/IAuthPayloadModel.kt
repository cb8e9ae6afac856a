/*
 * Memberless marker interface that AuthPayloadModel implements to tag its payload kind.
 */
package com.mirovia.android.models.eventCRM

interface IAuthPayloadModel
