package ui.autokey.list

import android.net.Uri

/**
 * One entry of the auto-key photo strip: the photo's uri, or Uri.EMPTY for the empty slot.
 */
data class AutoKeyItemData(val uri: Uri?)
