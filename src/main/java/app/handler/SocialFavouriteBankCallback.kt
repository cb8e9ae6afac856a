package app.handler

import com.mirovia.android.models.SocialFavouriteBankModel

/** Receives the social favourite bank found by id, or null when there is none. */
interface SocialFavouriteBankCallback {
    fun onResult(favourite: SocialFavouriteBankModel?)
}
