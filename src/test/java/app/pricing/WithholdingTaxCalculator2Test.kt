/*
 * Tests WithholdingTaxCalculator2.applyWithholding, which writes its results back onto the
 * WithholdingTaxItem objects in the model. Each test therefore keeps the line it passed in and
 * reads the fields from it.
 */
package app.pricing

import com.mirovia.android.data.VatType
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem
import org.junit.Assert.assertEquals
import org.junit.Test
import testsupport.fake

/** Withholding tax per line: the base before VAT, the amount withheld, and what is left to pay. */
class WithholdingTaxCalculator2Test {
    private fun model(vararg items: WithholdingTaxItem) = fake<IWithholdingTaxModel>("items" to items.toList())

    @Test
    fun noVatLineWithholdsItsRateOfTheValue() {
        val line = WithholdingTaxItem(taxRate = 3.0, value = 1000.0, vatType = VatType.NoVat)
        WithholdingTaxCalculator2().applyWithholding(model(line))
        // 3 percent of 1000 is 30, leaving 970.
        assertEquals(30.0, line.withheld, 0.0)
        assertEquals(970.0, line.total, 0.0)
    }

    @Test
    fun exclusiveVatLineWithholdsOnTheAmountBeforeVat() {
        val line = WithholdingTaxItem(taxRate = 3.0, value = 1000.0, vatType = VatType.ExclusiveVat)
        WithholdingTaxCalculator2().applyWithholding(model(line))
        // VAT of 70 is added though the line carries no VAT rate, and 3 percent is withheld from
        // the 1000 before it.
        assertEquals(1070.0, line.taxAmount, 1e-9)
        assertEquals(1000.0, line.taxAmountNoVat, 0.0)
        assertEquals(30.0, line.withheld, 1e-9)
    }

    @Test
    fun inclusiveVatLineWithholdsOnItsValueLessVat() {
        val line = WithholdingTaxItem(taxRate = 3.0, value = 1070.0, vatType = VatType.InclusiveVat)
        WithholdingTaxCalculator2().applyWithholding(model(line))
        // 1070 with VAT inside leaves 1000, and 3 percent of that is 30.
        assertEquals(1000.0, line.taxAmountNoVat, 1e-9)
        assertEquals(30.0, line.withheld, 1e-9)
    }

    @Test
    fun manualAmountStandsWhenTheRateIsMinusOne() {
        // A rate of −1 keeps the manual 12.5, so the total is 500 − 12.5 = 487.5.
        val line = WithholdingTaxItem(taxRate = -1.0, value = 500.0, withheldManual = 12.5, withheld = 12.5, vatType = VatType.NoVat)
        WithholdingTaxCalculator2().applyWithholding(model(line))
        assertEquals(12.5, line.withheld, 0.0)
        assertEquals(487.5, line.total, 0.0)
    }
}
