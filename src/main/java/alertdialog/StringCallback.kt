/*
 * A single-method callback that receives one string of text.
 */
package alertdialog

interface StringCallback {
    fun accept(text: String)
}
