/*
 * Shows a product list screen, picking one of two fragments by a remote config flag, and passes
 * along the document type, VAT flag and request code it gets from its intent extras.
 * onAttachFragment keeps a reference to whichever fragment is attached, and onActivityResult
 * forwards results to it. The analytics event is logged only when the new list is first created.
 */
package com.mirovia.android.ui.product

import app.handler.PayloadBuilder
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import base.FragmentHostActivity
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.ProductListType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.eventCRM.NewProductPayloadModel
import com.mirovia.android.repository.RemoteConfigService
import org.koin.android.ext.android.inject
import app.product.detail.ProductListFragment as ProductFragment
import app.productlist.ProductListFragment

class ProductActivity : FragmentHostActivity() {

  /**
   * Filled only by onAttachFragment, so the reference is also set again when the fragment manager
   * re-attaches a fragment after recreation; whichever branch was not chosen stays null.
   */
  private var productFragment: ProductFragment? = null
  private var productListFragment: ProductListFragment? = null

  private val repository: RemoteConfigService by inject()
  private val productService: PayloadBuilder by inject()

  /**
   * Forwards every result to both references; the null-safe calls mean only the fragment that is
   * actually attached receives it.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    productFragment?.onActivityResult(requestCode, resultCode, data)
    productListFragment?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onAttachFragment(fragment: Fragment) {
    super.onAttachFragment(fragment)
    if (fragment is ProductFragment) productFragment = fragment
    if (fragment is
        ProductListFragment) productListFragment = fragment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing extra makes this cast throw, since null cannot be cast to the non-null
    // DocumentType.
    val documentType = intent.getSerializableExtra("document_type") as DocumentType
    val isVatInclusive = intent.getBooleanExtra("isVatInclusive", false)
    // Defaults to 0 when the caller gave no request code.
    val requestCode = intent.getIntExtra("request_code", 0)
    // After recreation the fragment manager restores the fragment it already added, so adding it
    // again would stack a duplicate; this check also keeps the analytics event from being logged
    // again.
    if (savedInstanceState == null) {
      if (repository.isNewProductListEnabled()) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment, ProductListFragment.newInstance(documentType, isVatInclusive, requestCode, FromNameEnum.Document))
            .commit()
        // The payload describes the list's starting state: list layout, name ascending, no filter,
        // opened from a document.
        val data: NewProductPayloadModel = productService.newProductPayload(productListType = ProductListType.List, productSortType = ProductListSortType.ProductNameASC, productFilterType = ProductListFilterType.All, FromNameEnum.Document)
        productService.logEvent(UserAnalyticEvents.productList.value, data)
      } else {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment, ProductFragment.newInstance(documentType, requestCode))
            .commit()
      }
    }
  }
}
