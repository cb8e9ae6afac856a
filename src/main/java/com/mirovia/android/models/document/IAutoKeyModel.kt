/*
 * Declares nothing itself; any implementer is also accepted as an IExpenseCategoryModel.
 */
package com.mirovia.android.models.document

import com.mirovia.android.models.IExpenseCategoryModel

interface IAutoKeyModel : IExpenseCategoryModel
