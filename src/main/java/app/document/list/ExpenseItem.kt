/*
 * Renders one expense document as a list row. ExpenseItem holds a header and an ExpenseModel and
 * hands its handler and preferences to ExpenseViewHolder, which looks up its views once and fills
 * them in bindView. Binding shows the detail panel, then writes the date and category line,
 * amount, client name, status badge and icons, and, when showImage is set, an image or a supplier
 * initial. The DocumentItemHandler decides deduction support, status text and color, and edit
 * locking. unbindView clears Glide's memory cache and the image so a recycled row starts blank.
 */
package app.document.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.autokey.AppPreferences
import app.common.SecureHelper
import app.common.formatCalendar
import app.document.DocumentItemHandler
import app.handler.SessionManager
import app.ui.base.ItemHolder
import app.ui.item.ModelHeaderItem
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.items.IExpenseItemModel
import java.util.Calendar

/**
 * showImage is read on every bind and controls both the image column's visibility and whether
 * bindAttachment runs.
 */
class ExpenseItem(
    header: String,
    model: ExpenseModel,
    val showImage: Boolean,
    private val handler: DocumentItemHandler<ExpenseModel>,
    private val settingManager: AppPreferences
) : ModelHeaderItem<ExpenseModel, ExpenseItem, ExpenseItem.ExpenseViewHolder>(
    header,
    model
) {

    override fun getLayoutRes() = R.layout.list_document_expense_item

    override fun createViewHolder(v: View) = ExpenseViewHolder(v, handler, settingManager)

    class ExpenseViewHolder(
        itemView: View,
        private val handler: DocumentItemHandler<ExpenseModel>,
        private val settingManager: AppPreferences
    ) : ItemHolder<ExpenseItem>(itemView){
        // Used for string resources and as the Glide context.
        private var context: Context = itemView.context

        private var layoutImage: ConstraintLayout =
            itemView.findViewById(R.id.layout_image)

        private val imageViewAttachmentImage: AppCompatImageView =
            itemView.findViewById(R.id.imageView_attachment)

        private val supplierNameTextView: AppCompatTextView =
            itemView.findViewById(R.id.textview_supplier_name)

        private var idTextView: TextView =
            itemView.findViewById(R.id.document_id)

        private var nameTextView: TextView =
            itemView.findViewById(R.id.client_name)

        private var valueTextView: TextView =
            itemView.findViewById(R.id.value)

        private var statusTextView: TextView =
            itemView.findViewById(R.id.status)

        // Either the progress placeholder or the detail panel is shown; showDetailView switches to
        // the detail panel on every bind.
        private val progressBar: ConstraintLayout =
            itemView.findViewById(R.id.progress_bar)

        private val detailView: ConstraintLayout =
            itemView.findViewById(R.id.detail)

        private var etaxStatusImage: AppCompatImageView =
            itemView.findViewById(R.id.image_etax_status)

        private var attachmentImage: AppCompatImageView =
            itemView.findViewById(R.id.image_attachment)

        private var unsupportedImage: AppCompatImageView =
            itemView.findViewById(R.id.image_not_support_feature)

        private var lockImage: AppCompatImageView =
            itemView.findViewById(R.id.image_lock)

        // The three icons start hidden. bindView sets unsupported and lock on each bind, but
        // nothing in this class sets etaxStatusImage again.
        init {
            etaxStatusImage.visibility = View.GONE
            unsupportedImage.visibility = View.GONE
            lockImage.visibility = View.GONE
        }

        // Returns first whenever it has at least one character, so a blank " " still wins. For
        // example, ("", "Fuel") gives "Fuel", and (null, "") gives "".
        private fun pickNonEmpty(first: String?, second: String): String =
            if (!first.isNullOrEmpty()) first else second

        // Initial shown in place of an image: splits on Thai vowel and tone marks and takes the
        // first character of the first part, or of the second part when the first is blank.
        private fun formatSupplierName(raw: String): String =
            raw
                .split(
                    "ิ", "ี", "ึ", "ื", "ุ", "ู", "ิ่", "ี่", "ึ่", "ื่", "ุ่", "ู่",
                    "ิ้", "ี้", "ึ้", "ื้", "ุ้", "ู้", "ิ๊", "ี๊", "ึ๊", "ื๊", "ุ๊", "ู๊",
                    "ิ๋", "ี๋", "ึ๋", "ื๋", "ุ๋", "ู๋", "ั", "เ", "ไ"
                )
                .map { it.trim() }
                .let { if (it[0].isBlank()) it.getOrNull(1)?.firstOrNull()?.toString() ?: "" else it[0].first().toString() }

        // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
        private fun setAttachmentVisible(visible: Boolean) {
            attachmentImage.visibility = if (visible) View.VISIBLE else View.GONE
        }

        private fun setNotSupportedVisible(visible: Boolean) {
            if (visible) {
                unsupportedImage.visibility = View.VISIBLE
            } else {
                unsupportedImage.visibility = View.GONE
            }
        }

        private fun setLockVisible(visible: Boolean) {
            if (visible) {
                lockImage.visibility = View.VISIBLE
            } else if (!visible) {
                lockImage.visibility = View.GONE
            }
        }

        // A new GradientDrawable is built on each bind, so setting the color changes only this
        // row's badge.
        private fun bindStatus(statusModel: DocumentStatusModel) {
            statusTextView.text = statusModel.text
            val color = statusModel.color
            statusTextView.background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = 5f
            }
        }

        // With no image URL, the supplier initial stands in for the picture. An empty name gives
        // an empty initial.
        private fun bindAttachment(supplierName: String, imageUrl: String?) {
            if (imageUrl.isNullOrBlank()) {
                supplierNameTextView.visibility = View.VISIBLE
                imageViewAttachmentImage.visibility = View.GONE
                supplierNameTextView.text = formatSupplierName(supplierName)
            } else {
                supplierNameTextView.visibility = View.GONE
                imageViewAttachmentImage.visibility = View.VISIBLE
                // Memory caching is skipped, so each bind decodes again from the disk cache or the
                // network. The placeholder shows while loading, and a tenth-size thumbnail is
                // requested first.
                Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.autokey_attachment)
                    .thumbnail(.1f)
                    .into(imageViewAttachmentImage)
            }
        }

        private fun bindAmount(total: Double?) {
            // A null total leaves the amount blank.
            valueTextView.text = total?.let { SecureHelper.formatAmountTwoDecimals(it) } ?: ""
        }

        // This runs before the try block, so the detail panel is visible even when a later binding
        // step throws.
        private fun showDetailView() {
            progressBar.visibility = View.GONE
            detailView.visibility = View.VISIBLE
        }

        override fun bindView(item: ExpenseItem, payloads: MutableList<Any>) {
            layoutImage.visibility = if (item.showImage) View.VISIBLE else View.GONE
            showDetailView()
            try {
                val model = item.model

                val items = model.items
                // Only the first line item names the row. A null or empty list passes null, which
                // keeps the default category label.
                val firstItem = if (items != null && items.isNotEmpty()) items.first() else null
                // If the first item is not an IExpenseItemModel, the cast throws
                // ClassCastException, which the catch below absorbs.
                bindDescription(firstItem as IExpenseItemModel?, model.publishedOn)

                bindAmount(model.total)
                bindClientName(model.clientName ?: "")
                // The unsupported icon appears when the handler reports a deduction on this model.
                setNotSupportedVisible(handler.hasDeduction(model))
                val statusModel = handler.getStatusModel(model.statusText)
                bindStatus(statusModel)
                // The attachment icon appears when media has at least one entry; a null media list
                // counts as none.
                setAttachmentVisible(model.media?.size?.let { it > 0 } ?: false)
                // cannotEdit receives no model, so the lock reflects the handler's answer for
                // Update mode rather than anything about this document.
                setLockVisible(handler.cannotEdit(DetailMode.Update))
                // The picture comes from the first media path; without one, bindAttachment falls
                // back to an initial taken from the client name.
                if (item.showImage) bindAttachment(model.clientName ?: "", model.media?.firstOrNull()?.path)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("test", "expense auto key error : $e" )
            }
        }

        @SuppressLint("SetTextI18n")
        fun bindDescription(firstItem: IExpenseItemModel?, publishOn: Calendar) {
            var itemName = context.getString(R.string.default_expense_category)

            when (settingManager.documentType) {
                SessionManager.Language.TH -> {
                    firstItem?.let {
                        val categoryNameLocal = it.categoryNameLocal
                        val debitNameLocal = it.debitNameLocal
                        itemName = pickNonEmpty(categoryNameLocal, debitNameLocal ?: "")
                    }
                }

                SessionManager.Language.EN -> {
                    firstItem?.let {
                        val categoryNameForeign = it.categoryNameForeign
                        val debitNameForeign = it.debitNameForeign
                        itemName = pickNonEmpty(categoryNameForeign, debitNameForeign ?: "")
                    }
                }

                else -> {}
            }

            idTextView.text =
                "${publishOn.formatCalendar()} • $itemName"
        }
        fun bindClientName(clientName: String) {
            nameTextView.text = clientName
        }
        // Glide.get returns the app-wide instance, so this clears the memory cache for every
        // image, not just this row. The bitmap is then nulled so a recycled row does not flash the
        // old picture.
        override fun unbindView(item: ExpenseItem) {
            Glide.get(context).clearMemory()
            imageViewAttachmentImage.setImageBitmap(null)
        }
    }
}
