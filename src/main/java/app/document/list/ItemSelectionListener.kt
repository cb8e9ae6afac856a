package app.document.list

/**
 * Reports that the item at position became selected or deselected.
 */
interface ItemSelectionListener {

    fun onSelectionChanged(position: Int, selected: Boolean)
}
