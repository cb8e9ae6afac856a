package app.handler

import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * This is the shared contract for one entity type T, reused by the contact and product services.
 */
interface EntityService<T> {
    fun deleteById(id: Int, callback: ResultCallback<Boolean>)

    /**
     * A save reports through a FailureCallback typed on the item.
     */
    fun saveWithMode(mode: ServiceMode, item: T, callback: FailureCallback<T>)

    /**
     * Makes the item the one being edited, and the baseline isDeletable compares against.
     */
    fun update(item: T)

    fun canEdit(mode: DetailMode): Boolean

    /**
     * True when the user is held back in this mode (the mode is view-only).
     */
    fun cannotEdit(mode: DetailMode): Boolean

    /**
     * True when the item differs from the one last given to update, so leaving asks to save.
     */
    fun isDeletable(item: T): Boolean

    /**
     * Whether the user may delete this kind of item. This accepts null, so callers can pass an
     * item that is not loaded.
     */
    fun exists(item: T?): Boolean
}
