/*
 * Setup choices with public ids 0 to 4, where None is 0.
 */
package com.mirovia.android.data

enum class CompanySetup(val id: Int) {
    None(0),
    Corporate(1),
    Freelance(2),
    VAT(3),
    NOVAT(4);
}
