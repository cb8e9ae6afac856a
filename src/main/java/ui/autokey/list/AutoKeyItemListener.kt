package ui.autokey.list

/**
 * Told when the user removes a photo from the auto-key photo strip.
 */
interface AutoKeyItemListener {
    fun onItemRemoved(position: Int)
}
