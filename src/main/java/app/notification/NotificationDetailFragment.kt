/*
 * Shows one notification message, either one handed in as a MessageModel or one fetched by id from
 * NotificationService, and fills a title, a date and a web view with it in the user's chosen
 * language. A loading dialog opens while the view is built. It closes when the web view finishes
 * the page, which also reveals the card, or when a fetch by id returns no model. An unread message
 * is marked read through the service before its content is loaded, but only for a logged-in user.
 * exitToHome hands the model back to the calling activity as a result, then finishes it, opening
 * the home screen first if it is the only activity in its task.
 */
package app.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.autokey.AppPreferences
import app.autokey.PagingController
import app.common.argument
import app.common.DateUtils
import app.handler.SessionManager.Language
import alertdialog.LoadingDialog
import com.mirovia.android.R
import com.mirovia.android.models.notification.MessageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.shared.WrapContentWebView
import org.koin.android.ext.android.inject
import java.util.ArrayList

/**
 * Build through newInstance or newInstanceById: onCreateView reads isLoadData first and then only
 * mModel or only mMessageId, so the factory must set the matching pair.
 */
class NotificationDetailFragment : Fragment() {

    private val settingManager: AppPreferences by inject()
    private val repository: NotificationService by inject()
    private val userService: PagingController by inject()

    /**
     * True means the message must be fetched by mMessageId; false means mModel was supplied
     * directly.
     */
    private var isLoadData: Boolean by argument()
    private var mMessageId: String by argument()
    /**
     * When loading by id this is overwritten with the fetched message, so sendReadStatus and
     * exitToHome work on the fetched copy.
     */
    private var mModel: MessageModel by argument()

    private lateinit var titleView: TextView
    private lateinit var dateView: TextView
    private lateinit var webView: WrapContentWebView

    private lateinit var cardView: CardView
    private var progressDialog: LoadingDialog? = null

    companion object {
        fun newInstance(model: MessageModel) : NotificationDetailFragment {
            return NotificationDetailFragment().apply {
                isLoadData = false
                mModel = model
            }
        }

        fun newInstanceById(messageId: String) : NotificationDetailFragment {
            return NotificationDetailFragment().apply {
                isLoadData = true
                mMessageId = messageId
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = getString(R.string.notification_title)

        val view: View = inflater.inflate(R.layout.fragment_notification_detail, container, false)
        titleView = view.findViewById(R.id.title)
        dateView = view.findViewById(R.id.date)
        webView = view.findViewById(R.id.webView)
        cardView = view.findViewById(R.id.card_view)
        // onPageFinished is what ends the loading state. http and https links open through an
        // ACTION_VIEW intent and the web view stays on the message. Other schemes fall through to
        // the default handling.
        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                showContent()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
                    val uri = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(uri)
                    return true
                }

                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Opened before either path runs. Only showContent or a null fetch result dismisses it.
        progressDialog = LoadingDialog.show(requireActivity())

        if(isLoadData) {
            repository.getMessage(mMessageId, object : ResultCallback<MessageModel> {
                override fun onResult(model: MessageModel?, e: FlowException?) {
                    model?.let {
                        mModel = it
                        // Only an explicit false counts as unread. A null isRead sends nothing.
                        if(mModel.isRead != null && !mModel.isRead!!) {
                            if(settingManager.isUserLoggedIn()) {
                                sendReadStatus()
                            }
                        }

                        // Any language other than EN shows the messageTh text.
                        val language = settingManager.getDocumentType()
                        if (language == Language.EN) {
                            titleView.text = mModel.messageEn?.title
                            // Missing body data becomes an empty page. The HTML goes in as base64
                            // so that loadData takes the bytes as they are and does not treat '#'
                            // or '%' as URL syntax. For example, the 9 bytes of "<p>Hi</p>" become
                            // 12 base64 characters.
                            val contents = (mModel.messageEn?.data
                                ?: "").toByteArray()
                            val encode = Base64.encodeToString(contents, Base64.DEFAULT)
                            webView.loadData(encode, "text/html; charset=utf-8", "base64")
                        } else {
                            titleView.text = mModel.messageTh?.title
                            val contents = (mModel.messageTh?.data
                                ?: "").toByteArray()
                            val encode = Base64.encodeToString(contents, Base64.DEFAULT)
                            webView.loadData(encode, "text/html; charset=utf-8", "base64")
                        }

                        // A null createdAt leaves the date text empty.
                        dateView.text = mModel.createdAt?.let {
                            DateUtils.formatDisplayDate(
                                it,
                                settingManager.getDocumentType()
                            )
                        }
                    }

                    // With no model nothing is loaded into the web view, so showContent is not
                    // reached through onPageFinished. The dialog is dismissed here instead and the
                    // card stays hidden.
                    if(model == null) {
                        progressDialog?.dismiss()
                    }
                }
            })
        }else{
            // The same read-marking and rendering as the fetch path, applied to the model passed
            // to newInstance.
            if(mModel.isRead != null && !mModel.isRead!!) {
                if(settingManager.isUserLoggedIn()) {
                    sendReadStatus()
                }
            }
            val language = settingManager.getDocumentType()
            if (language == Language.EN) {
                titleView.text = mModel.messageEn?.title
                val contents = (mModel.messageEn?.data ?: "").toByteArray()
                val encode = Base64.encodeToString(contents, Base64.DEFAULT)
                webView.loadData(encode, "text/html; charset=utf-8", "base64")
            } else {
                titleView.text = mModel.messageTh?.title
                val contents = (mModel.messageTh?.data ?: "").toByteArray()
                val encode = Base64.encodeToString(contents, Base64.DEFAULT)
                webView.loadData(encode, "text/html; charset=utf-8", "base64")
            }

            dateView.text = mModel.createdAt?.let {
                DateUtils.formatDisplayDate(
                    it,
                    settingManager.getDocumentType()
                )
            }
        }

        return view
    }

    /**
     * Called from onPageFinished, so the card becomes visible only once the message HTML has
     * rendered.
     */
    private fun showContent(){
        progressDialog?.dismiss()
        cardView.visibility = View.VISIBLE
    }

    /**
     * The model is flagged read before it is sent, so the list passed to makeRead and the model
     * later returned by exitToHome both carry isRead = true.
     */
    private fun sendReadStatus(){
        userService.setPageSize(1)
        mModel.isRead = true

        // makeRead takes a list, so the single message is wrapped in a one-element list.
        val messages = ArrayList<MessageModel>()
        messages.add(mModel)
        repository.makeRead(messages)
    }

    /**
     * Meant to be called from outside the fragment when the user leaves the screen. The result
     * intent is set only for a logged-in user.
     */
    fun exitToHome(){
        if (settingManager.isUserLoggedIn()) {
            // Any exception while setting the result is ignored, so the activity still finishes.
            try {
                val intent = Intent()
                intent.putExtra("model", mModel)
                requireActivity().setResult(Activity.RESULT_OK, intent)
            } catch (ex: Exception) {

            }
        }
        val activityManager: ActivityManager =
            requireActivity().getSystemService(AppCompatActivity.ACTIVITY_SERVICE) as ActivityManager
        // Asks for at most 10 tasks. Index 0 is taken as the current task.
        val procInfos = activityManager.getRunningTasks(10)
        // When this is the only activity left in the task, open the home screen instead of just closing
        if (procInfos[0].numActivities == 1) {
            val activity: ActivityManager.RunningTaskInfo = procInfos[0]
            // Compares class names as strings. A null topActivity gives false, so the activity
            // just finishes.
            if (activity.topActivity?.className.equals(requireActivity().javaClass.name)) {
                startActivity(Intent(requireActivity(), HomeActivity::class.java))
                requireActivity().finish()
                return
            }
        }

        // In every other case finishing returns to whatever lies below in the task.
        requireActivity().finish()
    }

}
