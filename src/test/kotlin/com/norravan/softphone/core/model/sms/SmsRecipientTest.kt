/*
 * Checks SmsRecipient.from. It trims the input, adds a plus to a full number for the API and gives
 * the plain and plus forms one thread key. It strips the plus from a short number such as 900. It
 * returns null for input that is too short, holds letters or inner spaces, or is empty.
 */
package com.norravan.softphone.core.model.sms

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SmsRecipientTest {
    @Test
    fun `a regular number gets a plus for the API and shares a thread with its plus form`() {
        val typed = SmsRecipient.from(" 79001234567 ")!!
        assertEquals("+79001234567", typed.addressForApi)
        assertEquals(true, typed.showPlusHint)
        assertEquals(SmsRecipient.from("+79001234567")!!.threadKey, typed.threadKey)
    }

    @Test
    fun `short numbers drop the plus, other input cannot be sent to`() {
        assertEquals(SmsRecipient("900", "900", showPlusHint = false, canSend = true), SmsRecipient.from("+900"))
        for (raw in listOf("7", "ABC123", "+7 900 123", "", "+")) assertNull(SmsRecipient.from(raw), raw)
    }
}
