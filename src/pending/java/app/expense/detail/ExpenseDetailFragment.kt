package app.expense.detail

import alertdialog.DatePickerFragment
import alertdialog.MediaPreviewFragment
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import app.common.ContextUtils
import com.mirovia.android.data.DetailMode
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * Forwards preview events to the fragment and counts newly cached attachments so saving can be
 * re-enabled once all of them have a local file.
 */
class MediaLoadCallback(private val fragment: ExpenseDetailFragment) : MediaPreviewFragment.Listener {
    override fun onItemClick(index: Int) {
        fragment.openMediaPreviewAt(index)
    }

    override fun onImageSaved(file: File?, index: Int) {
        if (file != null) {
            val model: ExpenseModel = fragment.viewModel.currentModel()
            val currentPath: String? = model.media!!.get(index).getFileUriString()
            // Only set when not already present
            if (currentPath == null || currentPath.length == 0) {
                model.media!!.get(index).setFileUriString(Uri.fromFile(file).toString())
                fragment.viewModel.saveModel(model)
                Log.d("test", "image loaded at position : " + index + ", with uri : " + model.media!!.get(index).getFileUriString())
                // The count only rises for an entry whose path was empty, so entries that already
                // had a URI are never counted.
                fragment.setMediaCount(fragment.getMediaCount() + 1)
                // Re-enable saving once every attachment has been cached
                if (fragment.getMediaCount() == model.media!!.size) {
                    fragment.getSaveMenuItem()?.setEnabled(true)
                    // Alpha 0xff (255) makes the icon fully opaque again.
                    fragment.getSaveMenuItem()?.getIcon()?.setAlpha(0xff)
                }
            }
        } else {
            // A null file leaves the entry without a URI, and the count and save menu stay
            // unchanged.
            Snackbar.make(
                fragment.requireView(), "Cannot save media to cache due to write external storage permission.",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}

//Special listener to handle layout expand/collapse
internal class ScrollSlideListener(private val lastHeight: Ref.IntRef, private val fragment: ExpenseDetailFragment) :
    (Float, Int) -> Unit {
    /**
     * Delegates so an instance can be passed wherever a (Float, Int) -> Unit is expected;
     * lastHeight keeps the height between calls.
     */
    override operator fun invoke(p1: Float, p2: Int) {
        onSheetSlide(p1, p2)
    }

    fun onSheetSlide(slideOffset: Float, state: Int) {
        when (state) {
            // In state 2 the first call only records the category view height as a baseline; later
            // calls scroll by how much it grew.
            2 -> if (lastHeight.element == 0) {
                lastHeight.element =
                    if (fragment.getCategoryView() == null) 0 else fragment.getCategoryView()!!.getHeight()
            } else {
                val layoutLocation = IntArray(2)
                fragment.getCategoryView()?.getLocationOnScreen(layoutLocation)
                // Bottom edge of the category view plus a margin, e.g. top 1500 + height 400 +
                // margin 60 = 1960, which is past a 1920 screen.
                val yPosition: Int = layoutLocation[1] + (if (fragment.getCategoryView() == null) 0 else fragment.getCategoryView()!!
                    .getHeight()) + fragment.toPixelsFor(24)

                //Check if the category view will reach past the bottom of the screen
                if (yPosition >= ContextUtils.getScreenHeight(fragment.requireActivity())) {
                    val delta: Int =
                        if (fragment.getCategoryView() == null) 0 else fragment.getCategoryView()!!.getHeight() - lastHeight.element
                    fragment.getScrollView()?.smoothScrollBy(0, delta)
                }
                lastHeight.element =
                    if (fragment.getCategoryView() == null) 0 else fragment.getCategoryView()!!.getHeight()
            }

            // Clears the baseline so the next state-2 sequence measures again.
            3 -> lastHeight.element = 0
        }
    }
}

class PublishedDateListener(
    private val fragment: ExpenseDetailFragment,
    private val model: ExpenseModel
) : DatePickerFragment.DateSelectedListener {
    override fun onDateSelected(date: Calendar) {
        when (fragment.getDetailMode()) {
            DetailMode.Upgrade, DetailMode.Create -> {

                //Fetch a new document serial when the month changes.
                val savedDate = fragment.getInformationView()?.getPublishedOn()
                val isSameMonth =
                    savedDate != null && savedDate.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                // A missing saved date counts as a month change and triggers a fetch.
                if (!isSameMonth) {
                    fragment.viewModel.fetchSerial(date, DocumentSerialCallback(fragment))
                }
            }

            else -> {}
        }
        // The month check above reads the old date from this view, so it must run before the view
        // is updated.
        fragment.getInformationView()?.setPublishedOn(date)
        model.setPublishedDate(date)
    }

    class DocumentSerialCallback(private val fragment: ExpenseDetailFragment) :
        ResultCallback<String> {
        override fun onResult(result: String?, e: FlowException?) {
            // On a failed fetch the shown serial is left as is.
            if (result != null) {
                fragment.getSummaryView()?.setDocumentSerial(result)
            }
        }
    }
}

class SaveResultCallback(
    private val fragment: ExpenseDetailFragment,
    private val model: ExpenseModel
) : ResultCallback<Boolean?> {
    override fun onResult(b: Boolean?, e: FlowException?) {
        // A null result does nothing: loading stays visible and the screen stays open.
        if (b != null) {
            fragment.setSavedModel(model)
            fragment.setRecentModel(model.copy() as ExpenseModel)
            // With a pending action the screen stays open; the model is saved and the view
            // refreshed before the action runs.
            if (fragment.getPendingAction() != null) {
                fragment.viewModel.saveModel(model)
                fragment.setPendingUri(null)
                fragment.refreshView(model)
                fragment.getPendingAction()?.run()
            } else {
                fragment.hideLoading()
                val intent: Intent = Intent()
                intent.putExtra("mode", fragment.getDetailMode())
                intent.putExtra(
                    "autoKeyModel",
                    fragment.getAutoKeyImages()!!.get(0) as Parcelable
                )
                fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                fragment.requireActivity().finish()
            }
        }
    }
}
