/*
 * Links a bank account id to a company id; _id defaults to 0 when not given.
 */
package com.mirovia.android.models

class SocialFavouriteBankModel(
        val _id: Long = 0L,
        val bankAccountId: Long,
        val companyId: Long
)
