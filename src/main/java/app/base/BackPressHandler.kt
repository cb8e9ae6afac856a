package app.base

import androidx.fragment.app.Fragment

/**
 * Fragment that takes over the back press of its host activity. The hosts call onBackPressed on
 * every attached BackPressHandler and leave closing the screen to it.
 */
abstract class BackPressHandler<T> : Fragment() {

    abstract fun onBackPressed()
}
