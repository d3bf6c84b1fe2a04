/*
 * Checks the Double extensions toPriceString and toDecimal. Both print two decimals and keep the
 * minus sign below one. toDecimal cuts rather than rounds, so 1.509 prints 1.50. It still gives
 * 0.29 and 1.15, whose binary values sit just under those decimals.
 */
package com.norravan.softphone.core.utils

import kotlin.test.Test
import kotlin.test.assertEquals

/** Money amounts as the balance, cart and price lines print them. */
class ExtensionsTest {

    @Test
    fun aNegativeAmountUnderOneKeepsItsSign() {
        assertEquals("-0.50", (-0.5).toPriceString())
        assertEquals("-0.50", (-0.5).toDecimal())
    }

    @Test
    fun anExactAmountKeepsItsLastCentWhenTruncated() {
        assertEquals("0.29", 0.29.toDecimal())
        assertEquals("1.15", 1.15.toDecimal())
        assertEquals("1.50", 1.509.toDecimal())
    }

    @Test
    fun aPriceKeepsItsLastCent() {
        assertEquals("0.29", 0.29.toPriceString())
        assertEquals("0.57", 0.57.toPriceString())
    }
}
