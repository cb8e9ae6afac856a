/*
 * Origin constants pairing a numeric id with a text value equal to the constant name.
 */
package com.mirovia.android.data

enum class CreatedFrom(val id: Int, val value: String) {
    document(1, "document"),
    product(3, "product"),
    contact(5, "contact");
}
