/*
 * Shows a swipeable preview of media items and lets the user add items from the camera or gallery,
 * or delete the one on screen. The list comes from the intent's attachmentList, or from a new
 * expense model's media when that list is empty, and the adapter, counter and delete logic all
 * read the shared `media` field. Deleting goes from the menu to a confirm dialog, then
 * onPositiveClick2 and deleteCurrentMedia. Attachment mode removes the item locally and records
 * it, while the other mode removes it only after the repository callback succeeds. Going back
 * returns the current position, the deleted items and an isDeleted flag.
 */
package com.mirovia.android.ui.shared

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mirovia.android.R
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.MediaPreview
import com.mirovia.android.data.MediaPreviewType
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import alertdialog.MediaPreviewFragment
import alertdialog.handlePermissionResult
import app.common.ImageFiles
import app.document.ExpensePresenter
import app.handler.AttachmentRepository
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class MediaPreviewActivity : BaseActivity(), AlertDialogFragment.OnDialogListener {
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: MediaPagerAdapter
    /**
     * The one list behind the pager, counter and delete logic; deletions cast it to ArrayList and
     * remove from it in place.
     */
    private var media: List<AttachmentModel>? = null
    private lateinit var mTotalTextView: TextView
    private lateinit var mHandler: AttachmentRepository
    private var ghostImageView: ImageView? = null
    /**
     * The file name made in openCamera is kept here so onActivityResult can rebuild the same
     * shared URI; the capture result intent is not read for request 1379.
     */
    private var photoUri: String? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Assigned in onCreateOptionsMenu; setDeleteMenuVisible needs it, so it must not run before
     * the menu has been created.
     */
    private lateinit var menuItem: MenuItem
    private var position: Int = 0
    /**
     * When true, items in non-attachment mode never show the delete action.
     */
    private var isAutoKey = false;
    private var attachmentList: ArrayList<AttachmentModel>? = null
    /**
     * Reported back in onBackPressed and set to true only by the local-removal branch of
     * deleteCurrentMedia.
     */
    private var isDeleted: Boolean? = false;
    /**
     * True when the intent supplied a non-empty list; it chooses local removal over the repository
     * path and shows delete on every page.
     */
    private var isFromAttachments: Boolean? = false;
    /**
     * Holds the items removed in attachment mode and is returned as listDeleted.
     */
    private var deletedMedia: ArrayList<AttachmentModel>? = ArrayList()

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_media_preview)

        mHandler = createHandler(MediaPreview.Expense)
        isDeleted = false
        // The `!!` means the activity must be started with extras; position defaults to 0.
        position = intent?.extras!!.getInt("position", 0)
        isAutoKey = intent?.extras!!.getBoolean("isAutoKey", false)
        // The cast to a non-null ArrayList requires the caller to pass the extra, even if empty;
        // an empty list selects the expense-model branch below.
        attachmentList =
            intent.getParcelableArrayListExtra<AttachmentModel>("attachmentList") as ArrayList<AttachmentModel>

        if (!attachmentList!!.isEmpty()) {
            media = attachmentList
            isFromAttachments = true
        } else {
            media = ((mHandler as ExpensePresenter).createNew() as ExpenseModel).media
            isFromAttachments = false
        }

        mTotalTextView = findViewById(R.id.totalMediaTextView)
        mViewPager = findViewById(R.id.viewPager)
        mAdapter = MediaPagerAdapter(supportFragmentManager)
        mViewPager.adapter = mAdapter
        // The adapter is set first, so the pager already has its pages when it jumps to the passed
        // position.
        mViewPager.currentItem = position

        ghostImageView = findViewById(R.id.ghostImageView)
        // The cast assumes the ghost image's drawable is an AnimatedVectorDrawable; a tap replays
        // its animation.
        ghostImageView?.setOnClickListener { v ->
            val image = v as ImageView
            val avdDrawable: AnimatedVectorDrawable =
                image.drawable as AnimatedVectorDrawable
            avdDrawable.start()
        }

        setupToolbar(findViewById(R.id.toolbar))

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // On each page change, delete visibility follows the same rules as the options
                // menu for the newly selected item.
                setDeleteMenuVisible(
                    isFromAttachments == true ||
                        (mHandler.isAttachable(media!![position]) && !isAutoKey)
                )
                updateTotalCounter()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })

        // Shows the counter for the starting page, because onPageSelected does not fire for the
        // initial item.
        updateTotalCounter()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.gallery_preview_menu, menu)
        menuItem = menu!!.findItem(R.id.action_delete)
        if (isFromAttachments == true) {
            setDeleteMenuVisible(true)
        } else {
            // getOrNull guards against an empty or out-of-range list, which yields null; since
            // null == true is false, delete stays hidden.
            setDeleteMenuVisible(
                media?.getOrNull(mViewPager.currentItem)?.let {
                    mHandler.isAttachable(it)
                } == true && !isAutoKey
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // Confirming this dialog reaches onPositiveClick2, which runs deleteCurrentMedia.
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.delete_media_title))
                    .setMessage3(getString(R.string.delete_media_description))
                    .setNegativeButton3(R.string.delete_media_negative)
                    .setPositiveButton3(R.string.delete_media_positive)
                    .setCancelable(false)
                    .show2(supportFragmentManager)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result on to the shared permission helper after the framework's own handling.
        handlePermissionResult(requestCode, grantResults)
    }

    fun openCamera() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Launches only when some app can handle capture; otherwise nothing happens and photoUri
        // is left unchanged.
        if (camera.resolveActivity(packageManager!!) != null) {
            photoUri = ImageFiles.generateImageFileName()

            camera.putExtra(
                MediaStore.EXTRA_OUTPUT,
                ImageFiles.createSharedImageUri(this, photoUri, "Ledgerbook")
            )
            // 1379: camera capture request code
            startActivityForResult(camera, 1379)
        }
    }

    fun openGallery() {
        val gallery = Intent(Intent.ACTION_PICK);
        gallery.type = "image/*"
        // 6996: gallery pick request code
        startActivityForResult(gallery, 6996);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // `media` is re-read from a new expense model before the result code is checked, so this
        // happens even for a cancelled result.
        media = ((mHandler as ExpensePresenter).createNew() as ExpenseModel).media
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Falls back to 0 for an empty pager; for example count 0 gives 0, and count 4 on page 2
        // gives 2.
        val position = if (mAdapter.count > 0) mViewPager.currentItem else 0
        when (requestCode) {
            1379 -> {
                val uri = ImageFiles.createSharedImageUri(
                    this,
                    photoUri,
                    "Ledgerbook"
                )
                addMedia(uri, position)
            }
            6996 ->
                if (data != null) {
                    // Asserts that a gallery result carrying an intent also carries a URI.
                    addMedia(data.data!!, position)
                }
        }

        updateTotalCounter()
    }


    private fun setupToolbar(toolbar: Toolbar?) {
        toolbar!!.title = getString(R.string.media_preview_title)

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    private fun setDeleteMenuVisible(visible: Boolean) {
        menuItem.isVisible = visible
    }

    /**
     * Passes the URI to the repository, then rebuilds the pages from `media`, shows delete and
     * refreshes the counter.
     */
    private fun addMedia(uri: Uri, index: Int) {
        mHandler.openAttachment(uri)
        mAdapter.notifyDataSetChanged()
        setDeleteMenuVisible(true)
        updateTotalCounter()
    }

    /**
     * Keeps at most one loading dialog: repeated shows reuse it, and hiding clears the reference
     * so the next show creates a new one.
     */
    private fun showLoadingDialog(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(this)
            }
        } else {
            loadingDialog?.run {
                dismiss()
            }
            loadingDialog = null
        }
    }

    /**
     * Shows a 1-based position against the list size; for example page 0 of 3 items passes 1 and 3
     * to photo_counter, and an empty or null list hides the view.
     */
    private fun updateTotalCounter() {
        if (media.isNullOrEmpty()) {
            mTotalTextView.visibility = View.GONE
        } else {
            mTotalTextView.run {
                visibility = View.VISIBLE
                text = getString(R.string.photo_counter, mViewPager.currentItem + 1, media?.size)
            }
        }
    }

    private fun deleteCurrentMedia() {
        // Returns early on an empty list, so no dialog is shown and currentItem is never used as
        // an index.
        if (media.isNullOrEmpty()) {
            return
        }

        showLoadingDialog(true)

        if (isFromAttachments == true) {

            // The item is saved to deletedMedia before it is removed, so onBackPressed can return
            // it to the caller.
            val attachmentModel = (media as ArrayList<AttachmentModel>)[mViewPager.currentItem]
            deletedMedia?.add(attachmentModel)
            System.out.print(deletedMedia)
            (media as ArrayList<AttachmentModel>).removeAt(mViewPager.currentItem)

            showLoadingDialog(false)
            // Needed after removal; with POSITION_NONE the pager rebuilds every page, so no stale
            // page remains.
            mAdapter.notifyDataSetChanged()
            isDeleted = true
            if (media.isNullOrEmpty()) {
                setDeleteMenuVisible(false)
            }
            updateTotalCounter()

        } else {

            // Repository path: the item stays in the list unless the callback reports true.
            mHandler.uploadAttachment(media!![mViewPager.currentItem],
                object :
                    ResultCallback<Boolean> {
                    override fun onResult(result: Boolean?, error: FlowException?) {
                        showLoadingDialog(false)
                        result?.run {
                            // Removes whatever page is current when the callback runs; a null or
                            // false result only closes the loading dialog.
                            if (result) {
                                (media as ArrayList<AttachmentModel>).removeAt(mViewPager.currentItem)
                                mAdapter.notifyDataSetChanged()
                                if (media.isNullOrEmpty()) {
                                    setDeleteMenuVisible(false)
                                }
                                updateTotalCounter()
                            }
                        }
                    }
                })
        }
    }

    override fun onBackPressed() {
        var intent = Intent()
        intent.putExtra("position", mViewPager.currentItem)
        intent.putParcelableArrayListExtra("listDeleted", deletedMedia as ArrayList<AttachmentModel>)
        intent.putExtra("isDeleted", isDeleted)
        // setResult comes before super.onBackPressed so the result is attached when the activity
        // finishes.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed()
    }

    /**
     * Only MediaPreview.Expense resolves a repository from Koin using the Expense qualifier; any
     * other type throws.
     */
    private fun createHandler(type: MediaPreview): AttachmentRepository {
        return when (type) {
            MediaPreview.Expense -> {
                get<AttachmentRepository>(qualifier = named(HandlerQualifier.Expense.getValue()))
            }
            else -> throw Exception("DocumentDetailActivity2: not implement document type for documentHandler")
        }
    }

    private inner class MediaPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            // Assumes `media` has been set, which onCreate does before the adapter is attached.
            return media!!.size
        }

        override fun getItem(position: Int): Fragment {
            return MediaPreviewFragment.newInstance(
                media!![position],
                MediaPreviewType.Normal,
                mHandler,
                position,
                null
            )
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged recreate all fragments, so pages stay in
            // step after items are inserted or removed.
            return POSITION_NONE
        }

    }

    override fun onPositiveClick2(tag: String) {
        // Ignores the tag, so any positive click from a dialog in this activity deletes the
        // current item.
        deleteCurrentMedia()
    }

    override fun onNegativeClick2(tag: String) {

    }

    override fun onCancelClick2(tag: String) {

    }

}
