/*
 * Empty marker interface; types implement it only to be grouped under this type.
 */
package com.mirovia.android.models.document

interface IAccountingRuleModel
