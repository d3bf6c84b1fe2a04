package com.norravan.softphone.lk.presentation.superapp

import kotlin.test.Test
import kotlin.test.assertEquals

class SuperAppLkFormattingTest {
    @Test
    fun `amounts are grouped by thousands, keep their sign and fraction, and odd text passes through`() {
        assertEquals("1\u202F234.50", SuperAppLkFormatting.money(1234.5, ""))
        assertEquals("-12\u202F345.60 ₽", SuperAppLkFormatting.money(-12345.6, "₽"))
        assertEquals("999", SuperAppLkFormatting.groupedAmount("999"))
        assertEquals("1\u202F000\u202F000.5", SuperAppLkFormatting.groupedAmount("1000000.5"))
        assertEquals("n/a", SuperAppLkFormatting.groupedAmount("n/a"))
    }
}
