/*
 * Memberless marker interface named for user analytic models.
 */
package com.mirovia.android.models.eventCRM

interface IUserAnalyticModel
