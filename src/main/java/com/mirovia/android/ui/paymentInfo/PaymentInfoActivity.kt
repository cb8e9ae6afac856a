/*
 * Shows a PaymentInfoFragment for one document, reading the document's type and model from the
 * intent. The companion start builds that intent with the same "docType" and "model" keys and
 * launches the screen for a result, so the caller's onActivityResult receives requestCode.
 */
package com.mirovia.android.ui.paymentInfo

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.payment.PaymentInfoFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.ui.shared.BaseActivity

class PaymentInfoActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_info)

        // Both extras are required. The casts and !! throw if either is missing or has the wrong
        // type, so the model must be a Parcelable that also implements IDocumentModel.
        val type = intent!!.getSerializableExtra("docType") as DocumentType
        val model = intent!!.getParcelableExtra<Parcelable>("model")!! as IDocumentModel

        // On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, PaymentInfoFragment.newInstance(type, model)).commit()
        }
    }

    companion object {
        fun start(fragment: Fragment, requestCode: Int, documentType: DocumentType, model: IDocumentModel) {
            // requireContext throws if the fragment is not attached.
            val intent = Intent(fragment.requireContext(), PaymentInfoActivity::class.java)
            intent.putExtra("docType", documentType)
            intent.putExtra("model", model)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
