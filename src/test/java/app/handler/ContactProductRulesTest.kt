/*
 * Calls the contact and product services from the Koin global context directly, with no server,
 * passing inputs that each validation rule refuses. Each refused save is compared with the app's
 * string resource for that rule. refusal wraps a save in a callback that records the failure
 * message. The last test checks that a product read back through Gson gets its remaining stock
 * from the quantity on hand.
 */
package app.handler

import com.mirovia.android.R
import com.mirovia.android.data.ProductType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.models.ProductModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the contact and product forms and the registry search check before anything is sent. */
@RunWith(RobolectricTestRunner::class)
class ContactProductRulesTest {

    /**
     * Looked up from Koin on each access; the application that Robolectric starts must already
     * have set up the global context.
     */
    private val contacts get() = GlobalContext.get().get<ContactService>()
    private val products get() = GlobalContext.get().get<ProductService>()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The message a save is refused with, "" when it would be sent. */
    private fun <T> refusal(save: (FailureCallback<T>) -> Unit): String {
        // Stays "" unless onFailure runs before save returns, so only a refusal reported
        // synchronously is seen.
        var refused = ""
        save(object : FailureCallback<T> {
            override fun onFailure(message: String) {
                refused = message
            }

            // Results are ignored; a save that would be sent leaves refused as "".
            override fun onResult(result: T?, error: FlowException?) = Unit
        })
        return refused
    }

    /**
     * Traced: "ab" has 2 characters and gives 1; the 7- and 14-digit strings give 3; the 13-digit
     * id gives 0; "123456" has only 6 digits and is searched like any text.
     */
    @Test
    fun theRegistrySearchTakesThreeCharactersOrMoreAndOnlyACompleteTaxIdOfDigits() {
        // 1: too short, 3: 7 to 12 or more than 13 digits (an incomplete tax id), 0: searched.
        assertEquals(listOf(1, 0, 3, 3, 0, 0), listOf("ab", "abc", "0105551", "01055510000111", "0105551000011", "123456")
            .map { contacts.countContacts(it) })
    }

    @Test
    fun theContactFormRefusesABlankCodeAndABadEmail() {
        // A code of only spaces counts as blank.
        assertEquals(string(R.string.Please_enter_contact_code),
            refusal<ContactModel> { contacts.saveWithMode(ServiceMode.Create, ContactModel(code = "  ", name = "Riverside"), it) })
        // "sales@" has no domain and is refused.
        assertEquals(string(R.string.Please_enter_a_valid_email),
            refusal<ContactModel> { contacts.saveWithMode(ServiceMode.Create, ContactModel(name = "Riverside", email = "sales@"), it) })
    }

    @Test
    fun theProductFormNamesAServiceAndAsksAStockProductForItsUnitAndCost() {
        fun refused(product: ProductModel) = refusal<ProductModel> { products.saveWithMode(ServiceMode.Create, product, it) }
        val box = ItemOptionModel(id = 4, name = "Box")
        // A name of one space counts as missing for a service.
        assertEquals(string(R.string.please_enter_service_name), refused(ProductModel(type = ProductType.SERVICE, name = " ")))
        // A stock product with no unit is refused for its unit first.
        assertEquals(string(R.string.please_select_product_unit), refused(ProductModel(type = ProductType.PRODUCT_WITH_STOCK, name = "Rice")))
        // With a unit and a quantity but no cost, the cost is what is asked for.
        assertEquals(string(R.string.Please_select_the_cost_unit),
            refused(ProductModel(type = ProductType.PRODUCT_WITH_STOCK, name = "Rice", unit = box, inventoryQuantity = 5.0)))
        // With a unit and a cost but no quantity, the save is refused with the negative-quantity
        // message.
        assertEquals(string(R.string.the_quantity_on_hand_should_not_be_negative),
            refused(ProductModel(type = ProductType.PRODUCT_WITH_STOCK, name = "Rice", unit = box, inventoryPrice = 30.0)))
    }

    @Test
    fun aProductReadWithoutItsRemainingStockTakesTheQuantityOnHandNotTheCost() {
        val sent = Gson().toJson(ProductModel(type = ProductType.PRODUCT_WITH_STOCK, name = "Rice", inventoryQuantity = 3.0, inventoryPrice = 12.5))
        // The stock read back is 3.0, the quantity, not the 12.5 cost; the delta of 0.0 demands an
        // exact match.
        assertEquals(3.0, Gson().fromJson(sent, ProductModel::class.java).remainingStock!!, 0.0)
    }
}
