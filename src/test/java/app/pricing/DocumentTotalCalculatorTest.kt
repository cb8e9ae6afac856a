/*
 * Unit tests of DocumentTotalCalculator on documents and items built by fake from name/value
 * pairs, so each case sets only the fields it needs. They check the line subtotal, line discount,
 * line VAT and the document amount with worked numbers.
 */
package app.pricing

import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.models.document.IDeductionModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import org.junit.Assert.assertEquals
import org.junit.Test
import testsupport.fake

/** Document totals: line amounts, line discounts, VAT on top or inside, and the document amount. */
class DocumentTotalCalculatorTest {
    /**
     * Unless given, a line has no discount type or value and a VAT rate of 7.
     */
    private fun item(quantity: Double, amount: Double, type: InlineDiscountTypes? = null, discount: Double? = null, vatRate: Int = 7) =
        fake<IDocumentItemModel>("quantity" to quantity, "amount" to amount, "inlineDiscountType" to type,
            "discountPerItem" to discount, "vatRate" to vatRate)

    private fun calculator(vararg document: Pair<String, Any?>) = DocumentTotalCalculator(fake<IDocumentModel>(*document))

    @Test
    fun lineSubtotalIsExactQuantityTimesPrice() {
        // 3 × 19.99 must equal 59.97 with no tolerance.
        assertEquals(59.97, calculator().getItemSubtotal(item(3.0, 19.99)), 0.0)
    }

    @Test
    fun lineDiscountByPercentByValueOrNone() {
        val calc = calculator()
        // 10 percent of 250 is 25.
        assertEquals(25.0, calc.getItemDiscount(item(1.0, 250.0, InlineDiscountTypes.Percent, 10.0)), 1e-9)
        // A value discount is for the whole line, not per unit.
        assertEquals(20.0, calc.getItemDiscount(item(3.0, 100.0, InlineDiscountTypes.Value, 20.0)), 0.0)
        // With no type, the 20 is ignored and the discount is zero.
        assertEquals(0.0, calc.getItemDiscount(item(3.0, 100.0, null, 20.0)), 0.0)
    }

    @Test
    fun vatIsAddedOnTopOrTakenFromInsideAndSkippedForLinesWithoutVat() {
        val line = item(1.0, 1070.0, InlineDiscountTypes.Value, 70.0)
        // Net of the 70 discount the line is 1000, and VAT on top at 7 percent is 70.
        assertEquals(70.0, calculator().getItemVatAmount(line), 1e-9)
        // Setting only the cancelled flag switches to VAT taken from inside the net: 1000 × 7 /
        // 107, about 65.42.
        assertEquals(1000.0 * 7 / 107, calculator("cancelled" to true).getItemVatAmount(line), 1e-9)
        assertEquals(0.0, calculator().getItemVatAmount(item(1.0, 1000.0, vatRate = 0)), 0.0)
    }

    @Test
    fun documentAmountAddsPaidTakesDepositAndDeduction() {
        // The expected 1150 is 1000 VAT-able plus 200 exempt plus 50 paid, less the 100 deposit.
        // vatIncluded is set, and no VAT appears in the sum.
        val approved = arrayOf<Pair<String, Any?>>("approved" to true, "vatAbleAmount" to 1000.0, "exemptAmount" to 200.0,
            "paidAmount" to 50.0, "vatIncluded" to true, "depositAmount" to 100.0)
        val model = fake<IDocumentModel>(*approved)
        assertEquals(1150.0, DocumentTotalCalculator(model).getDocumentDiscountRate(model), 0.0)
    }

    @Test
    fun deductionOnlyAppliesWithATypeSet() {
        fun draft(type: DeductionType) = fake<IDocumentModel>("draft" to true, "vatAbleAmount" to 500.0,
            "deductionValue" to 30.0, "deductionType" to type, also = listOf(IDeductionModel::class.java))
        val none = draft(DeductionType.None)
        assertEquals(500.0, DocumentTotalCalculator(none).getDocumentDiscountRate(none), 0.0)
        // Any type but None applies the deduction: 500 − 30 = 470. first takes the first such
        // value in declaration order.
        val set = draft(DeductionType.values().first { it != DeductionType.None })
        assertEquals(470.0, DocumentTotalCalculator(set).getDocumentDiscountRate(set), 0.0)
    }
}
