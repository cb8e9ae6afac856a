/*
 * Shows one product in the given DetailMode inside ProductDetailFragment, reading the mode and a
 * ProductModel from intent extras. The static start helper builds that intent and launches it from
 * a fragment. Both the toolbar arrow and the system back button go through onBackPressed, which
 * leaves the decision to the fragments.
 */
package com.mirovia.android.ui.product

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.models.ProductModel
import com.mirovia.android.ui.shared.BaseActivity
import app.base.BackPressHandler
import app.product.detail.ProductDetailFragment

class ProductDetailActivity : BaseActivity() {

  /**
   * The navigation click calls onBackPressed, so the arrow follows the same fragment path as the
   * system back button.
   */
  private fun setupToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar)
    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }
  }

  // Back press is delegated to the attached fragments that handle it.
  override fun onBackPressed() {
    // super is not called, so the activity never finishes on its own here; each BackPressHandler
    // fragment is called in turn, and with none attached a back press does nothing.
    supportFragmentManager.fragments.forEach { fragment ->
      if (fragment is BackPressHandler<*>) {
        fragment.onBackPressed()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_activity)
    setupToolbar()
    // Both extras are required: the cast throws if detailMode is missing, and !! throws if model
    // is missing.
    val detailMode = intent.getSerializableExtra("detailMode") as DetailMode
    val model = intent.getParcelableExtra<ProductModel>("model")!!
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(R.id.fragment, ProductDetailFragment.newInstance(detailMode = detailMode, model = model))
          .commit()
    }
  }

  companion object {
    /**
     * With a requestCode, the screen is started for a result through the fragment, so the result
     * reaches that fragment's onActivityResult; with null it is started plainly.
     */
    fun start(fragment: Fragment, requestCode: Int?, detailMode: DetailMode, model: ProductModel) {
      val intent = Intent(fragment.context, ProductDetailActivity::class.java)
      intent.putExtra("detailMode", detailMode)
      intent.putExtra("model", model)
      requestCode?.let {
        fragment.startActivityForResult(intent, requestCode)
      }
      if (requestCode == null) fragment.startActivity(intent)
    }
  }
}
