/*
 * Declares storage of social favourite banks: loading and saving are keyed by documentTypeId,
 * deleting needs only an id, and clearing removes them all.
 */
package app.handler

import com.mirovia.android.models.SocialFavouriteBankModel

interface SocialFavouriteRepository {
    fun loadSocialFavourites(documentTypeId: Long, callback: SocialFavouriteBankCallback)

    fun saveSocialFavourite(favourite: SocialFavouriteBankModel, documentTypeId: Long)

    fun deleteSocialFavourite(id: Long)
    fun clearSocialFavourites()
}
