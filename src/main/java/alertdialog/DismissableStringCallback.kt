/*
 * Adds a showing-state check and dismissal to the string callback.
 */
package alertdialog

interface DismissableStringCallback : StringCallback {
    fun isShowing(): Boolean
    fun dismiss()
}
