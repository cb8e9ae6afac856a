/*
 * Binds a document model into a list row: client name, amount, status badge, lock and
 * not-supported icons, e-tax status, and a currency or withheld-total line. bindView splits on
 * model type. Withholding-tax models show date, entity and tax labels. Other documents that are
 * tax-included and not cumulative first go through DocumentAdjuster.resetDocument, then show
 * serial, date and subtotal. The handler supplies status, deduction and edit rules, and for
 * withholding rows it must also be a WithholdingTaxPresenter.
 */
package app.document.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.common.DateUtils
import app.common.SecureHelper
import app.document.DocumentHandler
import app.document.WithholdingTaxPresenter
import app.pricing.DocumentAdjuster
import app.pricing.WithholdingTaxCalculator
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.mirovia.android.R
import com.mirovia.android.dao.Interfaces.EtaxDocumentDao
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.ETaxStatus
import com.mirovia.android.data.Entity
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.ICurrency
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem
import java.util.Calendar

class DocumentItem<TModel : IBaseDocumentModel>(
		val model: TModel,
		private val handler: DocumentHandler<TModel>,
		private val documentCalculator: DocumentAdjuster,
		private val withholdingTaxCalculator: WithholdingTaxCalculator
) : FlexibleItem<TModel, DocumentItem<TModel>, DocumentItem.DocumentItemHolder<TModel>>(model) {

	override fun getLayoutRes(): Int = R.layout.list_document_item

	override fun createViewHolder(v: View): DocumentItemHolder<TModel> {
		return DocumentItemHolder(v, handler, documentCalculator, withholdingTaxCalculator)
	}

	class DocumentItemHolder<TModelView: IBaseDocumentModel>(
		itemView: View,
		private val handler: DocumentHandler<TModelView>,
		private val documentCalculator: DocumentAdjuster,
		private val withholdingTaxCalculator: WithholdingTaxCalculator
	) : ItemHolder<DocumentItem<TModelView>>(itemView) {
		private val context: Context = itemView.context
		private val clientNameView: TextView = itemView.findViewById(R.id.client_name)
		private val valueView: TextView = itemView.findViewById(R.id.value)
		private val statusView: TextView = itemView.findViewById(R.id.status)
		private val etaxStatusImage: AppCompatImageView = itemView.findViewById(R.id.image_etax_status)
		private val attachmentImage: AppCompatImageView = itemView.findViewById(R.id.image_attachment)
		private val notSupportImage: AppCompatImageView = itemView.findViewById(R.id.image_not_support_feature)
		private val lockImage: AppCompatImageView = itemView.findViewById(R.id.image_lock)
		private val documentIdView: TextView = itemView.findViewById(R.id.document_id)
		private val valueCurrencyView: TextView = itemView.findViewById(R.id.value_currency)
		/**
		 * Hides all four icons up front. bindView later sets the e-tax, not-supported and lock
		 * icons, while the attachment icon stays hidden.
		 */
		init {
			etaxStatusImage.visibility = View.GONE
			attachmentImage.visibility = View.GONE
			notSupportImage.visibility = View.GONE
			lockImage.visibility = View.GONE
		}

		@SuppressLint("DefaultLocale")
		private fun showCurrency(currency: ICurrency) {
			if (currency.isForeignCurrency) {
				valueCurrencyView.visibility = View.VISIBLE
				// Writes the formatted exchange rate, a space, then the currency type's string.
				valueCurrencyView.text = java.lang.String.format("%1\$s %2\$s", SecureHelper.formatAmountTwoDecimals(currency.exchangeRate), currency.currencyType.toString())
			} else {
				valueCurrencyView.visibility = View.GONE
			}
		}

		private fun showEtaxStatus(status: ETaxStatus) {
			// Sent and Cancel each load their own icon and None hides it. Any other status leaves
			// the icon as it was.
			when (status) {
				ETaxStatus.None -> {
					this.etaxStatusImage.visibility = View.GONE
				}
				ETaxStatus.Sent -> {
					this.etaxStatusImage.visibility = View.VISIBLE
					this.etaxStatusImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.mipmap.ic_etax_status_sent))
				}
				ETaxStatus.Cancel -> {
					this.etaxStatusImage.visibility = View.VISIBLE
					this.etaxStatusImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.mipmap.ic_etax_status_cancel))
				}
				else -> {
				}
			}
		}

		private fun setNotSupportVisible(visible: Boolean){
			if(visible){
				this.notSupportImage.visibility = View.VISIBLE
			}else{
				this.notSupportImage.visibility = View.GONE
			}
		}

		private fun setLockVisible(visible: Boolean){
			if(visible){
				this.lockImage.visibility = View.VISIBLE
			}else if(!visible){
				this.lockImage.visibility = View.GONE
			}
		}

		private fun setClientName(name: String) {
			clientNameView.text = name
		}

		@SuppressLint("SetTextI18n")
		private fun bindDateAndEntity(
			date: Calendar,
			entity: Entity?,
			annotations: List<WithholdingTaxItem>?
		) {
			// Throws ClassCastException unless the handler is also a WithholdingTaxPresenter. Null
			// annotations are treated as an empty list.
			val taxes: String? = (handler as WithholdingTaxPresenter).joinTaxLabels(annotations.orEmpty())
			// Without an entity the name is empty, so the line ends in "• ".
			val entityName = if (entity != null) context.getString(entity.getNameRes()) else ""

			// With labels the line reads "<date> • <entity> | <taxes>". Without them the pipe part
			// is left out.
			if (taxes.isNullOrEmpty()) {
				documentIdView.text = "${DateUtils.formatCalendar(date)} • $entityName"
			} else {
				documentIdView.text = "${DateUtils.formatCalendar(date)} • $entityName | $taxes"
			}
			documentIdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		}


		private fun showStatus(model: DocumentStatusModel) {
			statusView.text = model.text
			val drawable = GradientDrawable()
			drawable.setColor(model.color)
			drawable.cornerRadius = 5f
			statusView.background = drawable
		}

		private fun showValue(value: Double?) {
			// A null value throws NullPointerException here.
			valueView.text = SecureHelper.formatAmountTwoDecimals(value!!)
		}

		/**
		 * Reuses the currency line for the withheld text and makes it visible, which is why
		 * bindView does not hide that line for withholding rows.
		 */
		private fun showWithheldTotal(withheldTotal: Double) {
			valueCurrencyView.text = context.getString(
				R.string.total_withheld_item,
				SecureHelper.formatAmountTwoDecimals(withheldTotal)
			)
			valueCurrencyView.visibility = View.VISIBLE
			valueCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
		}


		@Suppress("UNCHECKED_CAST")
		override fun bindView(item: DocumentItem<TModelView>, payloads: List<Any?>) {
			var model: IBaseDocumentModel = item.model
			if (model is IWithholdingTaxModel) {
				setClientName(model.contactName ?: "")
				this.bindDateAndEntity(model.documentDate, model.getEntity(), model.items)
				this.showValue(model.getAmount())
				this.showWithheldTotal(model.getWithholdingPercent())
			} else {
				// Only tax-included, non-cumulative documents are reset. Tax-excluded documents
				// and cumulative tax-included ones show their stored subtotal. From here on, the
				// reset model feeds the serial, subtotal, deduction and status steps.
				if (model.isTaxIncluded && (model !is ICumulativeModel || !model.isCumulative)) {
					model = documentCalculator.resetDocument(model as IDocumentModel)
				}
				this.setSerialAndDate(model.documentSerial, model.documentDate)
				// Requires every non-withholding model to be an IDocumentModel, or the cast
				// throws.
				this.showValue((model as IDocumentModel).subtotal)
				setClientName(model.contactName ?: "")
			}

			this.setNotSupportVisible((this.handler as DocumentHandler<IBaseDocumentModel>).hasDeduction(model))
			this.showStatus(handler.getStatusModel(model.statusText))
			// Shows the lock when the handler says the document cannot be edited in Update mode.
			this.setLockVisible(handler.cannotEdit(DetailMode.Update))
			if (model is EtaxDocumentDao) {
				this.showEtaxStatus(model.status)
			} else {
				this.etaxStatusImage.visibility = View.GONE
			}

			// ICurrency models get the exchange-rate line. Withholding rows keep the withheld line
			// unless they are also ICurrency, which overwrites it.
			if (model is ICurrency) {
				this.showCurrency(model)
			} else if (model !is IWithholdingTaxModel) {
				valueCurrencyView.visibility = View.GONE
			}
		}

		@SuppressLint("SetTextI18n")
		fun setSerialAndDate(serial: String, publishOn: Calendar) {
			documentIdView.text = "$serial • ${DateUtils.formatCalendar(publishOn)}"
		}

		/**
		 * Clears only the three text fields. Icons, status and the currency line are reset by the
		 * next bindView.
		 */
		override fun unbindView(item: DocumentItem<TModelView>) {
			this.documentIdView.text = null
			this.clientNameView.text = null
			this.valueView.text = null
		}
	}
}
