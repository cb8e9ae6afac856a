/*
 * Offers three tiles for creating a product, a product with stock or a service. Each tile opens
 * ProductDetailActivity in Create mode with a new ProductModel of the matching type, using the
 * request code this activity received. When that screen returns, its result code and data are
 * handed back to this activity's caller and this activity finishes. The product-with-stock tile is
 * hidden unless the Inventory module is enabled.
 */
package com.mirovia.android.ui.product

import app.autokey.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.MiroViaModules
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.TradeProductDao
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.inject

class ProductSelectActivity : BaseActivity() {

  lateinit var toolbar: Toolbar
  lateinit var service: RelativeLayout
  lateinit var product: RelativeLayout
  lateinit var product_with_service: RelativeLayout
  /**
   * Read from the "request_code" extra in onCreate, 0 if absent, and reused as the request code
   * for the detail screen.
   */
  var requestCode: Int = 0
    private set

  val modules: AccountManager by inject()

  private fun setupViews() {
    toolbar = findViewById(R.id.toolbar)
    toolbar.title = getString(R.string.add_product_service)
    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }

    service = findViewById(R.id.service)
    product = findViewById(R.id.product)
    // The field is named product_with_service but is bound to the product_with_stock view.
    product_with_service = findViewById(R.id.product_with_stock)

    // One listener serves all three tiles, matched by view id; the two product kinds get an empty
    // TradeProductDao for buy data, and the service gets none.
    val listener = View.OnClickListener { view ->
      when (view.id) {
        R.id.product -> {
          val intent = Intent(this, ProductDetailActivity::class.java)
          intent.putExtra("detailMode", DetailMode.Create)
          intent.putExtra("model", ProductModel().apply {
            this.type = ProductType.PRODUCT
            this.buyProductDao = TradeProductDao()
          })
          // The default of 0 still returns a result, because Android skips results only for
          // negative request codes.
          startActivityForResult(intent, requestCode)
        }
        R.id.product_with_stock -> {
          val intent = Intent(this, ProductDetailActivity::class.java)
          intent.putExtra("detailMode", DetailMode.Create)
          intent.putExtra("model", ProductModel().apply {
            this.type = ProductType.PRODUCT_WITH_STOCK
            this.buyProductDao = TradeProductDao()
          })
          startActivityForResult(intent, requestCode)
        }
        R.id.service -> {
          val intent = Intent(this, ProductDetailActivity::class.java)
          intent.putExtra("detailMode", DetailMode.Create)
          intent.putExtra("model", ProductModel().apply {
            this.type = ProductType.SERVICE
          })
          startActivityForResult(intent, requestCode)
        }
      }
    }
    service.setOnClickListener(listener)
    product.setOnClickListener(listener)
    product_with_service.setOnClickListener(listener)

    // GONE also removes the tile's space from the layout, not just its drawing.
    if(!modules.isModuleEnabled(MiroViaModules.Inventory))
      product_with_service.visibility = View.GONE
  }

  /**
   * Every result, including a cancel, is relayed as is without checking the request code, so this
   * screen always closes after the detail screen returns.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    setResult(resultCode, data)
    finish()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.product_select_activity)
    requestCode = intent.getIntExtra("request_code", 0)
    setupViews()
  }
}
