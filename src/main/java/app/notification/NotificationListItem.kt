/*
 * Binds one MessageModel as a row in a notification list, showing an icon for its topic, a title
 * and date in the user's language, and an unread badge with a bold title. NotificationListItem
 * supplies the row layout and creates a ViewHolder that shares its preferences. The holder's
 * bindView fills the views each time the row is shown, and unbindView clears only the two texts.
 * setReadState is public, so a caller can restyle the row for read or unread without a full
 * rebind.
 */
package app.notification

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.ItemHolder
import com.mirovia.android.R
import com.mirovia.android.models.notification.MessageModel
import com.mirovia.android.models.notification.Topic
import app.autokey.AppPreferences
import app.common.DateUtils
import app.handler.SessionManager.Language
import app.ui.base.ModelItem
import androidx.core.content.ContextCompat

/**
 * settingManager is passed to each ViewHolder, which reads the language from it on every bind.
 */
class NotificationListItem(model: MessageModel, private val settingManager: AppPreferences) : ModelItem<MessageModel, NotificationListItem, NotificationListItem.ViewHolder>(model) {

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v, settingManager)
    }

    override fun getLayoutRes(): Int {
        return R.layout.notification_list_item
    }

    class ViewHolder(view: View, private val settingManager: AppPreferences) : ItemHolder<NotificationListItem>(view)  {

        private val rootView: View = view
        private val logoView : ImageView = view.findViewById(R.id.notification_logo)

        init {
            // The selection logo is looked up but not used by this holder
            view.findViewById<ImageView>(R.id.notification_logo_select)
        }

        private val badgeView : ImageView = view.findViewById(R.id.notification_badge)
        private val titleView : TextView = view.findViewById(R.id.notification_title)
        private val dateView : TextView = view.findViewById(R.id.notification_date)

        override fun bindView(item: NotificationListItem, payloads: List<Any>) {
            // Monthly and weekly reports share the summary icon. Any other type gets the default
            // app logo.
            when(item.model.type){
                Topic.newAndUpdate -> {
                    logoView.setImageResource(R.drawable.ic_broadcast_icon)
                }
                Topic.maintenance -> {
                    logoView.setImageResource(R.drawable.ic_maintainace_icon)
                }
                Topic.eventSeminar-> {
                    logoView.setImageResource(R.drawable.ic_event_icon)
                }
                Topic.monthlyReport, Topic.weeklyReport -> {
                    logoView.setImageResource(R.drawable.ic_summary_icon)
                }
                Topic.eventReminder -> {
                    logoView.setImageResource(R.drawable.ic_reminder_icon)
                }
                else -> {
                    logoView.setImageResource(R.drawable.ic_logo)
                }
            }

            // The badge image is set on every bind. Whether it shows is left to setReadState.
            badgeView.setImageResource(R.drawable.badge_background)

            val language = settingManager.getDocumentType()
            // Non-EN languages show the messageTh title, matching the detail screen.
            if(language == Language.EN){
                titleView.text  = item.model.messageEn?.title
            }else{
                titleView.text = item.model.messageTh?.title
            }
            dateView.text = item.model.createdAt?.let { DateUtils.formatDisplayDate(it, settingManager.getDocumentType()) }

            // A null isRead is treated as unread here, so the badge shows and the title is bold.
            setReadState(item.model.isRead == true)

            // The background is rebuilt on every bind so a recycled row always gets the selectable
            // background tinted with notification_selected_item_bg.
            com.mikepenz.materialize.util.UIUtils.setBackground(rootView, com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils.getSelectableBackground(itemView.context, ContextCompat.getColor(itemView.context, R.color.notification_selected_item_bg), true))
        }

        /**
         * Only the texts are cleared. The icon, badge and styles are overwritten on the next bind.
         */
        override fun unbindView(item: NotificationListItem) {
            titleView.text = null
            dateView.text = null
        }

        /**
         * INVISIBLE keeps the badge's space in the layout, so rows do not shift when a message
         * changes between read and unread.
         */
        fun setReadState(isRead: Boolean) {
            if(isRead) {
                badgeView.visibility = View.INVISIBLE
                titleView.setTypeface(null, Typeface.NORMAL)
                dateView.setTextColor(ContextCompat.getColor(rootView.context, R.color.notification_date_read))
            }
            else {
                badgeView.visibility = View.VISIBLE
                titleView.setTypeface(null, Typeface.BOLD)
                dateView.setTextColor(ContextCompat.getColor(rootView.context, R.color.notification_date_unread))
            }
        }
    }
}
