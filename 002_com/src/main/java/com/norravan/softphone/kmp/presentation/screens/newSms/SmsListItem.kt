/*
 * Draws the Sms at an index of a lazy list as a conversation row.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsInboxRoleFilter

@Composable
internal fun LazyItemScope.SmsListItem(
    items: List<Any?>,
    index: Int,
    selectedDst: String?,
    onOpenThread: (Sms) -> Unit,
) {
    // Throws ClassCastException if the item at this index is not an Sms.
    val sms = items[index] as Sms
    // For incoming messages the peer is the sender; for any other direction it is the destination.
    val peerNumber =
        if (sms.direction == SmsDirections.INCOMING) sms.srcNumber else sms.dstNumber

    // Uses the formatted number when it is non-blank; otherwise the title comes from
    // peerTitle(peerNumber).
    val title =
        sms.formattedPhoneNumber?.takeIf {
            it.isNotBlank()
        } ?: SmsInboxRoleFilter.peerTitle(peerNumber)

    val isSelected = peerNumber == selectedDst
    // Keyed on the callback and the Sms, so the same action object survives recompositions until
    // either of them changes.
    val openThread = remember(onOpenThread, sms) { OpenThreadAction(onOpenThread, sms) }

    SmsConversationRow(
        sms = sms,
        peerTitle = title,
        selected = isSelected,
        onClick = openThread,
        peerNumber = peerNumber,
    )
}
