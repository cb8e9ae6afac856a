/*
 * Hosts a contact search screen with a back button, a search field with a clear button, and an
 * RDContactListFragment built for the document type passed in the launching intent. When the
 * keyboard's search action fires, the typed text goes to the fragment's search method. The
 * fragment then calls back into the two public methods to show or hide the keyboard. rdContactList
 * is only set in onCreate, so nothing may reach performSearch before then.
 */
package com.mirovia.android.ui.contact.rdsearch

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.ui.shared.BaseActivity

class RDContactActivity : BaseActivity(), View.OnClickListener {

    private lateinit var backImageView: ImageView
    private lateinit var searchEditText: EditText
    private lateinit var clearSearchImageView: ImageView
    private lateinit var rdContactList: RDContactListFragment

    private lateinit var documentType: DocumentType

    companion object {

        /**
         * With a null requestCode the screen starts without expecting a result. Otherwise the
         * calling fragment gets the result that RDContactListFragment sets when a contact is
         * picked. The type is stored under "docType", which onCreate reads back.
         */
        fun start(fragment: Fragment, requestCode: Int?, type: DocumentType?) {
            val intent = Intent(fragment.context, RDContactActivity::class.java)
            intent.putExtra("docType", type)
            if (requestCode == null) fragment.startActivity(intent)
            else fragment.startActivityForResult(intent, requestCode)
        }

    }

    private fun closeScreen() {
        finish()
    }

    private fun clearSearchText() {
        searchEditText.setText("")
        focusSearchEditTextOnUiThread()
    }

    /**
     * Wrapped in runOnUiThread so the fragment can call it from its search callback. Focus is
     * cleared before the keyboard is hidden.
     */
    fun clearSearchFocusOnUiThread() {
        runOnUiThread {
            searchEditText.clearFocus()
            hideKeyboard()
        }
    }

    private fun performSearch(s: String) {
        rdContactList.search(s)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back_image_view -> closeScreen()
            R.id.clear_search_image_view -> clearSearchText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rd_contact)

        // A missing or null extra makes this non-null cast throw, so start must be given a
        // non-null type.
        documentType = intent.getSerializableExtra("docType") as DocumentType

        backImageView = findViewById(R.id.back_image_view)
        backImageView.setOnClickListener(this)
        clearSearchImageView = findViewById(R.id.clear_search_image_view)
        clearSearchImageView.setOnClickListener(this)

        searchEditText = findViewById(R.id.search_edit_text)
        // The listener returns false for every action, including search, so the action is never
        // reported as consumed.
        searchEditText.setOnEditorActionListener { textView: TextView, i: Int, _: KeyEvent? ->
            run {
                when (i) {
                    EditorInfo.IME_ACTION_SEARCH -> performSearch(textView.text.toString())
                }

                false
            }
        }

        // Each onCreate builds a new fragment and replaces whatever is in R.id.container with it,
        // so rdContactList always points at the fragment that is shown.
        rdContactList = RDContactListFragment.newInstance(documentType)

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, rdContactList)
        transaction.commit()
    }

    fun focusSearchEditTextOnUiThread() {
        runOnUiThread {
            searchEditText.requestFocus()
            showKeyboardFor(searchEditText)
        }
    }
}
