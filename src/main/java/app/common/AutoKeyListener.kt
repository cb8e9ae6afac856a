/*
 * Callback contract: a result carrying a Boolean and an AutoKeyImageModel, or a dismissal.
 */
package app.common

import com.mirovia.android.models.autokey.AutoKeyImageModel

interface AutoKeyListener {
    fun onResult(result: Boolean, autoKeyImageModel: AutoKeyImageModel)
    fun onDismissed()
}
