/*
 * Receives an old and a new position together with a list action.
 */
package app.ui.base

import com.mirovia.base.recycleView.RecyclerActions

interface PositionCallback {
    fun onPositionsChanged(oldPosition: Int, newPosition: Int, action: RecyclerActions.ListAction)
}
