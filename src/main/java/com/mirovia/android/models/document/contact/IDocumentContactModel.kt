/*
 * Marker interface with no members, implemented by DocumentContactModel.
 */
package com.mirovia.android.models.document.contact

interface IDocumentContactModel
