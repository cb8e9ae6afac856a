/*
 * Declares an empty interface, so implementing it adds no members to a type.
 */
package com.mirovia.android.models.document

interface IPayableModel {

}
