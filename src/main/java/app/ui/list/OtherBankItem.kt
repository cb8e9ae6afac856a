/*
 * Shows one expandable list row for a list of OtherBankModel entries, with a title picked from the
 * entries' channel ids and one clickable detail row per entry. OtherBankViewHolder does the work
 * in bindView: it creates the arrow drawables, sets the click handlers, picks the title and
 * rebuilds the detail rows. Tapping the arrow or the title toggles the ExpandableLayout, and
 * tapping a detail row passes that entry to the optional OtherBankClickListener.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.data.OtherChannelsType
import com.mirovia.android.models.OtherBankModel
import app.ui.base.ModelItem
import net.cachapa.expandablelayout.ExpandableLayout

class OtherBankItem(model: List<OtherBankModel>, private val bankCallback: OtherBankClickListener?, private val mContext: Context)
    : ModelItem<List<OtherBankModel>, OtherBankItem, OtherBankItem.OtherBankViewHolder>(model) {

    @LayoutRes
    override fun getLayoutRes(): Int = R.layout.other_bank_item_layout

    override fun getViewHolder(v: View): OtherBankViewHolder {
        return OtherBankViewHolder(v, bankCallback, mContext)
    }

    class OtherBankViewHolder(private val rootView: View, private val clickListener: OtherBankClickListener?, private val context: Context) : ItemHolder<OtherBankItem>(rootView) {

        val nameView: TextView = rootView.findViewById(R.id.item_name)

        private var moreToLessIcon: AnimatedVectorDrawableCompat? = null
        private var lessToMoreIcon: AnimatedVectorDrawableCompat? = null

        private val detailLayout: LinearLayout = rootView.findViewById(R.id.layout_detail)
        private val titleLayout: LinearLayout = rootView.findViewById(R.id.lin_title)
        private val arrowImage: ImageView = rootView.findViewById(R.id.arrow_img)
        val expandableView: ExpandableLayout = rootView.findViewById(R.id.expandable_view)

        /**
         * Arrow and title clicks both pass the current expanded state, so either one toggles the
         * section.
         */
        private fun onArrowClick(holder: OtherBankViewHolder, view: View) {
            holder.updateExpandState(holder.expandableView.isExpanded())
        }

        private fun onTitleClick(holder: OtherBankViewHolder, view: View) {
            holder.updateExpandState(holder.expandableView.isExpanded())
        }

        // Plays the arrow animation and toggles the expandable section
        private fun updateExpandState(expand: Boolean) {
            // If the section is expanded, this picks lessToMoreIcon and collapses it; otherwise it
            // picks moreToLessIcon and expands it. A null drawable clears the image and skips
            // start.
            val moreToLess = if (expand) lessToMoreIcon else moreToLessIcon
            arrowImage.setImageDrawable(moreToLess)
            moreToLess?.start()

            if (expand) expandableView.collapse()
            else expandableView.expand()
        }

        private fun addDetailViews(context: Context, model: List<OtherBankModel>) {
            for (detail in model) {
                // Inflated without a parent and then added to detailLayout, one row per entry in
                // list order; an empty list adds no rows.
                val detailView = LayoutInflater.from(context).inflate(R.layout.other_bank_detail, null, false)
                val tvDetailName = detailView.findViewById<TextView>(R.id.item_detail_name)

                // Each lambda captures its own detail, so a tap reports that row's entry; with a
                // null listener nothing happens.
                detailView.setOnClickListener { view -> onDetailClick(holder = this, item = detail, view = view) }
                tvDetailName.text = detail.name

                detailLayout.addView(detailView)
            }
        }

        private fun onDetailClick(holder: OtherBankViewHolder, item: OtherBankModel, view: View) {
            holder.clickListener?.onOtherBankClick(item)
        }

        override fun bindView(item: OtherBankItem, payloads: List<Any?>) {
            // Drawables are created again on every bind; create may return null, and the safe call
            // in updateExpandState allows for that.
            moreToLessIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_more_to_less)
            lessToMoreIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.avd_less_to_more)
            arrowImage.setOnClickListener { view -> onArrowClick(holder = this, view = view) }
            titleLayout.setOnClickListener { view -> onTitleClick(holder = this, view = view) }
            // Every entry is checked and each match overwrites the title, so the last match wins:
            // with POS and then EDC, the title is the EDC string. A null channel or an unknown id
            // leaves the text as it was.
            for (model in item.model) {
                val channel = model.channel
                val id = channel?.id
                when (id) {
                    OtherChannelsType.POS.id -> {
                        nameView.text = context.getString(R.string.other_channel_pos)
                    }
                    OtherChannelsType.PaymentGateWay.id -> {
                        nameView.text = context.getString(R.string.other_channel_gateway)
                    }
                    OtherChannelsType.EDC.id -> {
                        nameView.text = context.getString(R.string.other_channel_edc)
                    }
                    OtherChannelsType.ECommerce.id -> {
                        nameView.text = context.getString(R.string.other_channel_market)
                    }
                }
            }

            // Cleared first because a reused holder still holds the previous item's rows, which
            // would otherwise pile up.
            detailLayout.removeAllViews()
            addDetailViews(context, item.model)
        }

        /**
         * Only the title is reset; the detail rows and listeners stay until the next bindView
         * replaces them.
         */
        override fun unbindView(item: OtherBankItem) {
            nameView.text = null
        }
    }

    interface OtherBankClickListener {
        fun onOtherBankClick(mode: OtherBankModel)
    }
}
