/*
 * Holds a branch's two name strings and a code that may be null.
 */
package com.mirovia.android.models.settings

data class BranchModel(
    var branchNameTh: String,
    var branchNameEn: String,
    var branchCode: String?
)
