/*
 * Member-free marker interface that lets unrelated classes be handled as one type.
 */
package com.mirovia.android.models.document

interface IExpenseModel
