/*
 * Builds a search result with one message per conversation group, taken from the view state's map
 * of grouped messages.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.runtime.State
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections

internal fun filterSmsMessages(
    viewState: State<SmsViewModelState>,
    needle: String,
): List<Sms> {
    // Empty groups are always dropped. An empty needle keeps every other group. Otherwise a group
    // stays if any message matches, ignoring case.
    return viewState.value.smsMessagesMap
        .values
        .filter { grouped ->
            grouped.isNotEmpty() && (
                needle.isEmpty() ||
                    grouped.any { sms ->
                        val peerNumber =
                            if (sms.direction == SmsDirections.OUTGOING) sms.dstNumber else sms.srcNumber
                        // The peer is the destination for outgoing messages and the source
                        // otherwise. A missing contact name never matches.
                        peerNumber.contains(needle, ignoreCase = true) ||
                            (sms.contact?.displayName?.contains(needle, ignoreCase = true) == true) ||
                            sms.message.contains(needle, ignoreCase = true)
                    }
            )
        }
        .map { grouped -> grouped.first() }
}
