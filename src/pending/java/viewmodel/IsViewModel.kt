/*
 * Marks a ViewModelHost by storing true under the "isViewModel" property key.
 */
package viewmodel

import app.di.ViewModelHost

fun ViewModelHost<*>.setIsViewModel() {
    properties().set("isViewModel", true)
}
