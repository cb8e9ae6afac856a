/*
 * Memberless marker interface named for setup wizard event payloads.
 */
package com.mirovia.android.models.eventCRM

interface ISetupWizardPayloadModel
