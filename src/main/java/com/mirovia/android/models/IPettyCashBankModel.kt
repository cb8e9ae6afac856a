/*
 * Declares a marker interface with no members, which types can only implement.
 */
package com.mirovia.android.models

interface IPettyCashBankModel
