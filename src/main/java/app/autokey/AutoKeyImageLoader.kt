/*
 * Relays image models pushed through addImage to the callback registered with observeImages, using
 * one lazily created publish subject as the shared stream. Only models added after observeImages
 * has subscribed reach the callback, and clear disposes that subscription.
 */
package app.autokey

import com.mirovia.android.models.autokey.AutoKeyImageModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AutoKeyImageLoader : BaseLoader<Int>(), AutoKeyImageStore {

    private var modelSubject: PublishSubject<AutoKeyImageModel>? = null
    private var disposable: Disposable? = null

    private fun observeModels(): Observable<AutoKeyImageModel> = subject

    /**
     * Creates the subject on first access and reuses it afterwards, so addImage and observeImages
     * use the same stream whichever is called first.
     */
    private val subject: PublishSubject<AutoKeyImageModel>
        get() {
            if (modelSubject == null) {
                modelSubject = PublishSubject.create()
            }
            return modelSubject!!
        }

    /**
     * Disposes the active subscription.
     */
    override fun clear() {
        disposable?.dispose()
    }

    override fun observeImages(block: (AutoKeyImageModel) -> Unit) {
        // Each call adds another subscriber and overwrites the stored disposable, so clear only
        // disposes the most recent subscription.
        disposable = observeModels()
            .subscribeOn(Schedulers.io())
            .onErrorReturn(::emptyOnError)
            .subscribe{
                dispatchModel(block, it)
            }
    }

    override fun addImage(model: AutoKeyImageModel) {
        // A PublishSubject keeps no history, so a model added before any subscription exists is
        // not delivered to later subscribers.
        subject.onNext(model)
    }

    companion object {

        @Suppress("NOTHING_TO_INLINE")
        private inline fun dispatchModel(crossinline block: (AutoKeyImageModel) -> Unit, model: AutoKeyImageModel) =
            block.invoke(model)

        @Suppress("NOTHING_TO_INLINE")
        private inline fun emptyOnError(throwable: Throwable): AutoKeyImageModel? =
            null
    }
}
