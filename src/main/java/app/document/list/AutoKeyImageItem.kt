/*
 * Shows one auto-key receipt image as a list row, loading its thumbnail with an Authorization
 * header and showing either a review state (status badge, company and total) or a scanning state
 * while OCR runs. bindView picks the state: when the service reports pending images, the image's
 * OCR status decides; otherwise a row with no OCR model starts a Timer whose OcrPollTask calls
 * recognizeText, and OcrPollCallback writes the returned tags back into the image model and
 * refreshes the row. The timer lives in pollTimer, so a rebind or unbind cancels it.
 */
package app.document.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.autokey.AppPreferences
import app.common.SecureHelper
import app.document.ExpenseImageService
import app.ui.base.ItemHolder
import app.ui.item.ModelHeaderItem
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.ImageSize
import com.mirovia.android.data.OCRStatus
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.models.autokey.TagModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.bumptech.glide.load.model.GlideUrl
import java.util.Timer
import java.util.TimerTask

class AutoKeyImageItem(
	header: String,
	val autoKeyImage: AutoKeyImageModel,
	val ocrModel: OCRModel?,
	private val handler: ExpenseImageService,
	private val onListener: ItemSelectionListener,
	private val settingManager: AppPreferences
) : ModelHeaderItem<AutoKeyImageModel, AutoKeyImageItem, AutoKeyImageItem.AutoKeyViewHolder>(header, autoKeyImage) {

	/**
	 * Retry counter read by OcrPollTask. It goes up by one each time a poll returns a model with
	 * null tags, and once it passes 4 polling stops and the row falls back to the review state.
	 */
	var position: Int = 0
	override fun getLayoutRes(): Int = R.layout.list_document_expense_item

	override fun createViewHolder(v: View): AutoKeyViewHolder {
		return AutoKeyViewHolder(v, this.handler, this.onListener, this.settingManager)
	}

	/**
	 * Wraps the image's current tags in a new OCRModel and does not call the OCR service.
	 */
	fun createOcrModelFromImage(): OCRModel {
		return OCRModel(autoKeyImage.tags)
	}

	fun setScanning(scanning: Boolean) {
	}

	class AutoKeyViewHolder(
		itemView: View,
		val handler: ExpenseImageService,
		val onListener: ItemSelectionListener,
		private val settingManager: AppPreferences
	) : ItemHolder<AutoKeyImageItem>(itemView) {
		val context: Context
		private val valueView: TextView
		private val clientNameView: TextView
		private val textView: TextView
		private val statusView: TextView
		private val progressBarLayout: ConstraintLayout
		private val detailLayout: ConstraintLayout
		private val layoutImage: ConstraintLayout
		private val lockImage: AppCompatImageView
		private val attachmentView: ImageView
		private var pollTimer: Timer? = null

		companion object {
			/**
			 * Shared entry point that switches a holder to the review state. OcrPollTask posts it
			 * to the main looper before calling it, because the timer runs on a background thread.
			 */
			fun refreshItem(holder: AutoKeyViewHolder, item: AutoKeyImageItem) {
				holder.showToReview(item)
			}
		}

		/**
		 * Runs once per holder and hides the parts of the shared list layout this row does not use
		 * (document id, image layout and the status icons), then shows the attachment view.
		 */
		init {
			this.context = itemView.context
			this.clientNameView = itemView.findViewById(R.id.client_name)
			this.valueView = itemView.findViewById(R.id.value)
			this.statusView = itemView.findViewById(R.id.status)
			this.progressBarLayout = itemView.findViewById(com.facebook.login.R.id.progress_bar)
			this.detailLayout = itemView.findViewById(R.id.detail)
			this.textView = itemView.findViewById(R.id.textView)
			this.attachmentView = itemView.findViewById(R.id.imageView_attachment)
			this.layoutImage = itemView.findViewById(R.id.layout_image)
			(itemView.findViewById<View>(R.id.document_id) as TextView).text = ""
			(itemView.findViewById<View>(R.id.layout_image) as ConstraintLayout).visibility =  View.GONE
			(itemView.findViewById<View>(R.id.image_attachment) as AppCompatImageView).visibility =  View.GONE
			(itemView.findViewById<View>(R.id.image_etax_status) as AppCompatImageView).visibility =  View.GONE
			(itemView.findViewById<View>(R.id.image_not_support_feature) as AppCompatImageView).visibility =  View.GONE
			this.attachmentView.visibility = View.VISIBLE
			this.lockImage =(itemView.findViewById<View>(R.id.image_lock) as AppCompatImageView)
			this.lockImage.visibility = View.GONE
		}

		private fun showToReview(item: AutoKeyImageItem){
			item.setScanning(false)
			// Reports this row as not in progress (false) at the holder's current adapter
			// position.
			onListener.onSelectionChanged(this.adapterPosition, false)
			this.statusView.visibility = View.VISIBLE
			this.showStatus(this.handler.getStatusModel("to_review"))
			// canEdit is passed straight to setLockVisible, so with its inverted meaning the lock
			// shows only when editing is not allowed.
			this.setLockVisible(this.handler.canEdit())
			// Prefers the tags from the OCR result and falls back to the tags stored on the image,
			// which the poll callback also fills.
			if (item.ocrModel != null) {
				showTag(item.ocrModel?.tag)
			} else {
				showTag(item.autoKeyImage.tags)
			}
		}


		/**
		 * Returns false when the built header list is empty, and bindView then stops before
		 * setting any state.
		 */
		private fun loadAttachment(item: AutoKeyImageItem): Boolean {
			val token = this.handler.storagePath
			// An image with children is loaded by its full-image URL at thumbnail size, passing
			// the name for both arguments. Any other image uses the thumbnail key.
			val url = if (item.autoKeyImage.children != null && !item.autoKeyImage.children?.isEmpty()!!) this.handler.getImageUrl(item.autoKeyImage.name, item.autoKeyImage.name, ImageSize.Thumbnail) else this.handler.buildThumbnailKey(item.autoKeyImage.name)
			val glideUrl = GlideUrl(url, com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader("Authorization", token).build())
			if (glideUrl.headers?.isNotEmpty() == true) {
				// Loads with a 10-second timeout, skips the memory cache, shows a placeholder
				// until the image arrives and loads a 10% thumbnail first.
				Glide.with(this.context).load(glideUrl).apply(com.bumptech.glide.request.RequestOptions.timeoutOf(10000)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).placeholder(R.drawable.autokey_attachment).thumbnail(0.1f).into(this.attachmentView)
				return true
			}
			return false
		}

		private fun showTag(tagModel: TagModel?) {
			this.progressBarLayout.visibility = View.GONE
			this.valueView.visibility = View.VISIBLE
			this.setClientName(tagModel?.company)
			// A missing tag or total is shown as the amount 0.0.
			this.showValue(tagModel?.total ?: 0.0)

		}

		// true hides the lock, false shows it
		private fun setLockVisible(visible: Boolean) {
			if (visible) {
				this.lockImage.visibility = View.GONE
			} else if (!visible) {
				this.lockImage.visibility = View.VISIBLE
			}
		}

		private fun setClientName(name: String?) {
			if (name == null || name.isEmpty())
				this.clientNameView.setText(R.string.default_text_empty)
			else
				this.clientNameView.text = name
		}


		private fun showStatus(model: DocumentStatusModel) {
			this.statusView.text = model.text
			detailLayout.visibility = View.VISIBLE
			val drawable = GradientDrawable()
			drawable.setColor(model.color)
			drawable.cornerRadius = 5F
			this.statusView.background = drawable
		}

		private fun showValue(value: Double) {
			this.valueView.text = SecureHelper.formatAmountTwoDecimals(value)
		}

		private fun showScanning(item: AutoKeyImageItem) {
			item.setScanning(true)
			this.valueView.visibility = View.GONE
			this.detailLayout.visibility = View.GONE
			this.clientNameView.text = this.context.getString(R.string.scanning_and_creating_document)
			this.progressBarLayout.visibility = View.VISIBLE
		}


		override fun bindView(item: AutoKeyImageItem, payloads: List<Any?>) {
			this.textView.setText(R.string.text_progress_autokey)

			if (!loadAttachment(item)) return

			// With pending images the status decides: Success, None and Failed show review,
			// Pending shows scanning, and any other status leaves the row as it was last bound.
			if (this.handler.hasPendingImages()) {
				this.layoutImage.visibility = View.VISIBLE
				when (item.autoKeyImage.status) {
					OCRStatus.Success -> this.showToReview(item)
					OCRStatus.None -> this.showToReview(item)
					OCRStatus.Failed -> this.showToReview(item)
					OCRStatus.Pending -> this.showScanning(item)
					else -> {
					}
				}

			} else {
				this.layoutImage.visibility = View.GONE
				// With no OCR model yet, the row shows scanning and polling starts at once (delay
				// 0). The previous timer is cancelled first, so one holder never runs two pollers.
				if ((item.ocrModel == null)) {
					try {
						this.showScanning(item)
						// poll the OCR result every 3 seconds
						pollTimer?.cancel()
						val timer = Timer()
						pollTimer = timer
						timer.schedule(OcrPollTask(item,this,item.autoKeyImage,timer),0,3000)

					} catch (e: Exception) {
					}

				} else {
					this.showToReview(item)
				}


			}

		}


		/**
		 * Cancels polling so a recycled holder is not refreshed for the old item, then clears
		 * Glide's memory cache and drops the shown bitmap.
		 */
		override fun unbindView(item: AutoKeyImageItem) {
			pollTimer?.cancel()
			pollTimer = null
			Glide.get(this.context).clearMemory()
			this.attachmentView.setImageBitmap(null)
		}

		class OcrPollTask(private val item: AutoKeyImageItem, private val holder: AutoKeyViewHolder, private val model: AutoKeyImageModel, private val timer: Timer) : TimerTask() {
			override fun run() {
				val position = item.position
				// Example: after five polls come back with null tags, position is 5. The next tick
				// skips recognizeText, posts refreshItem to the main looper and cancels the timer,
				// so the row shows review with whatever tags exist.
				if (position in 0..4) {
					this.holder.handler.recognizeText(model.name, OcrPollCallback(item,holder,timer))
				} else {
					val mainHandler = Handler(holder.context.mainLooper)
					mainHandler.post { AutoKeyViewHolder.refreshItem(this.holder, item) }
					timer.cancel()
				}
			}

			class OcrPollCallback(private val item: AutoKeyImageItem, private val holder: AutoKeyViewHolder, private val timer: Timer ) : ResultCallback<OCRModel?> {
				override fun onResult(model: OCRModel?, exception: FlowException?) {

					// When tags come back, the row is refreshed and polling stops. A null model
					// instead reports the row as selected (true) and stops without refreshing.
					if (model != null) {
						item.autoKeyImage.tags = model.tag
						if (item.autoKeyImage.tags != null) {
							AutoKeyViewHolder.refreshItem(holder, item)
							timer.cancel()
						} else {
							item.position += 1
						}
					} else {
						this.holder.onListener.onSelectionChanged(this.holder.adapterPosition, true)
						Log.d("position", this.holder.adapterPosition.toString())
						timer.cancel()
					}
				}
			}
		}
	}
}
