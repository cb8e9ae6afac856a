/*
 * Binds a photo slot in one of two ways: as an add placeholder when it has no photo, or as the
 * photo with a remove button. A tap on the remove button reports the row's adapter position to
 * every listener given to the item. Because rows are recycled, each bind sets or clears the remove
 * listener.
 */
package ui.autokey.list

import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.bumptech.glide.Glide
import com.mirovia.android.R

/**
 * One slot of the auto-key photo strip: a photo with its remove button, or, for Uri.EMPTY, the
 * empty slot that shows the add icon. Every listener is told when the photo is removed.
 */
class AutoKeyItem(
    val data: AutoKeyItemData,
    private vararg val listeners: AutoKeyItemListener
) : FlexibleItem<AutoKeyItemData, AutoKeyItem, AutoKeyItem.AutoKeyViewHolder>(data) {

    override fun getLayoutRes() = R.layout.list_autokey_photo_item

    override fun createViewHolder(v: View) = AutoKeyViewHolder(v)

    class AutoKeyViewHolder(itemView: View) : ItemHolder<AutoKeyItem>(itemView) {

        private val photoImageView: ImageView = itemView.findViewById(R.id.autokey_photo_image)
        private val removeImageView: ImageView = itemView.findViewById(R.id.autokey_photo_remove)

        override fun bindView(item: AutoKeyItem, payloads: MutableList<Any>) {
            // A null uri is treated the same as Uri.EMPTY.
            if (item.data.uri == null || item.data.uri == Uri.EMPTY) {
                photoImageView.setImageResource(R.drawable.ic_add_item)
                removeImageView.visibility = View.GONE
                // Drops a listener left behind by a photo this recycled row showed before.
                removeImageView.setOnClickListener(null)
            } else {
                Glide.with(itemView).load(item.data.uri).into(photoImageView)
                removeImageView.visibility = View.VISIBLE
                removeImageView.setOnClickListener {
                    // The position is read at click time, because rows may have moved since the
                    // bind. NO_POSITION means the row is no longer in the adapter, and the click
                    // is ignored.
                    val position = adapterPosition
                    if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        item.listeners.forEach { it.onItemRemoved(position) }
                    }
                }
            }
        }

        override fun unbindView(item: AutoKeyItem) {
            // Cancels a pending photo load so that it cannot land on the next item bound to this
            // row.
            Glide.with(itemView).clear(photoImageView)
            removeImageView.setOnClickListener(null)
        }
    }
}
