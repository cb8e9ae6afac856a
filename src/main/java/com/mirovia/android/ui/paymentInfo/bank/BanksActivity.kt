/*
 * Hosts the bank-choosing screen in R.id.container and picks its fragment from the payment method
 * and the document group that startForResult passes in. The launching fragment gets back whatever
 * result the chosen fragment sets on this activity.
 */
package com.mirovia.android.ui.paymentInfo.bank

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.list.OtherBankFragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.ui.shared.BaseActivity

class BanksActivity : BaseActivity() {



	companion object Launcher {

		/**
		 * Puts the document type and payment method under the same keys that onCreate reads. The
		 * result comes back to the given fragment under requestCode.
		 */
		fun startForResult(fragment: Fragment, documentType: DocumentType, paymentMethod: PaymentMethod, requestCode: Int) {
			val intent = Intent(fragment.requireContext(), BanksActivity::class.java)
			intent.putExtra("docType", documentType)
			intent.putExtra("paymentMethod", paymentMethod)
			fragment.startActivityForResult(intent, requestCode)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banks)

		val docType = intent!!.getSerializableExtra("docType") as DocumentType
		val paymentMethod = intent!!.getSerializableExtra("paymentMethod") as PaymentMethod

		var tag: String? = null
		var fragment: Fragment? = null
		// When a document is in both groups, the buy-group check runs second and its fragment
		// wins. Cheque with a buy document uses MyBankModelListFragment, while credit card uses
		// BankModelListFragment for either group.
		when (paymentMethod) {
			PaymentMethod.CreditCard -> {
				if (docType.isSellGroup) {

					fragment = BankModelListFragment.newInstance(docType, paymentMethod)
				}
				if (docType.isBuyGroup) {
					fragment = BankModelListFragment.newInstance(docType, paymentMethod)
					tag = null
				}
			}
			PaymentMethod.Cheque -> {
				if (docType.isSellGroup) {
					fragment = BankModelListFragment.newInstance(docType, paymentMethod)
				}
				if (docType.isBuyGroup) {
					fragment = MyBankModelListFragment.newInstance(docType, paymentMethod)
				}
			}
			PaymentMethod.Transfer -> {
				// Only the transfer fragment is added with a tag, its class's simple name.
				tag = MyBankModelListFragment::class.simpleName
				fragment = MyBankModelListFragment.newInstance(docType, paymentMethod, true)
			}
			PaymentMethod.PettyCash -> {
				fragment = PettyCashFragment.newInstance(docType, paymentMethod)
			}
			PaymentMethod.Other -> {
				fragment = OtherBankFragment.newInstance(docType, paymentMethod)
			}
            else -> {
            }
		}

		// Other payment methods, or a document in neither group, leave the container empty. On
		// recreation the restored fragment is kept.
		if (fragment != null && savedInstanceState == null) {
			supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag).commit()
		}
	}

}
