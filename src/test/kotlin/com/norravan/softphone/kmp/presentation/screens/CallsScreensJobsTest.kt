/*
 * Covers two pure helpers behind the call screens: the SMS list search over a map of threads keyed
 * by peer number, and the parsing of recording file names into group id, type and timestamp.
 */
package com.norravan.softphone.kmp.presentation.screens

import androidx.compose.runtime.mutableStateOf
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingsVM
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsViewModelState
import com.norravan.softphone.kmp.presentation.screens.newSms.filterSmsMessages
import kotlin.test.Test
import kotlin.test.assertEquals

class CallsScreensJobsTest {
    /**
     * Fields the search does not read are null, and the type is always P2P.
     */
    private fun sms(id: Long, src: String, dst: String, direction: SmsDirections, text: String) =
        Sms(id, src, dst, direction, text, sentTime = null, type = SmsTypes.P2P, contact = null, formattedPhoneNumber = null)

    @Test
    fun `the SMS list search keeps the threads whose peer or text matches, one row per thread`() {
        // The own number is +100; each map key is the peer of its thread.
        val state = mutableStateOf(
            SmsViewModelState(
                smsMessagesMap = mapOf(
                    "+200" to listOf(sms(1, "+100", "+200", SmsDirections.OUTGOING, "hello"), sms(2, "+200", "+100", SmsDirections.INCOMING, "bye")),
                    "+300" to listOf(sms(3, "+300", "+100", SmsDirections.INCOMING, "invoice")),
                ),
            ),
        )
        // The match is case-insensitive: "BYE" finds "bye" in message 2. The row returned for the
        // thread is message 1, the first in its list.
        assertEquals(listOf(1L), filterSmsMessages(state, "BYE").map { it.id })
        // The own number (+100) is no peer, so it matches no thread.
        assertEquals(emptyList(), filterSmsMessages(state, "100").map { it.id })
        // An empty query keeps every thread, one row each, in map order.
        assertEquals(listOf(1L, 3L), filterSmsMessages(state, "").map { it.id })
    }

    @Test
    fun `call detail groups a call's recordings under one id whatever their prefix`() {
        // The "ab__" prefix before the double underscore is dropped, leaving "100_to_200" as the
        // group id.
        val local = CallRecordingsVM.parseFileName("ab__100_to_200_local_1700.wav")
        // A name with no prefix yields the same group, with type MIXED and timestamp 1800 taken
        // from the part before ".wav".
        val mixed = CallRecordingsVM.parseFileName("100_to_200_mixed_1800.wav")
        assertEquals("100_to_200", local.groupId)
        assertEquals(local.groupId, mixed.groupId)
        assertEquals(CallRecordingType.MIXED, mixed.type)
        assertEquals(1800L, mixed.timestamp)
    }
}
