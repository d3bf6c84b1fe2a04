/*
 * Builds the About section of the client card and the text copied from that card. AiccAboutLoaded
 * overlays a scrollbar on a lazy list, and both use the same LazyListState. clientCopyText joins
 * the room's channel addresses with the counterparty rows, when a lookup was found.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.aiccChannelLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import org.jetbrains.compose.resources.stringResource

// About-section layout of the client card: a lazy list with a scrollbar on the right edge.
@Composable
internal fun AiccAboutLoaded(
    room: AiccRoom,
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    servedByCentral: Boolean?,
    modifier: Modifier,
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The LazyListScope is passed explicitly as `this`, so the helper adds its items
            // straight into this list.
            aiccAboutLoadedContent(state, actions, servedByCentral, room, this)
        }
        // Declared after the list, so it is drawn above it at the end edge, and it tracks
        // scrolling through the shared listState.
        BackofficeVerticalScrollbar(listState, Modifier.align(Alignment.CenterEnd).fillMaxHeight())
    }
}

/** Текст для копирования: шапка + каналы + показатели контрагента. */
@Composable
internal fun clientCopyText(room: AiccRoom, counterparty: AiccCtxLoad<AiccCounterpartyLookup>): String {
    // Only a Found lookup yields a counterparty. Any other load state or lookup result leaves cp
    // null, so no counterparty rows are added.
    val counterpartyData = counterparty.valueOrNull<AiccCounterpartyLookup>() as? AiccCounterpartyLookup.Found
    val cp = counterpartyData?.counterparty
    // The labels come from stringResource, which can only be called from composables, so this
    // function must be @Composable.
    val prefix = cp?.let { AiccRoomLib.counterpartyRows(it) }.orEmpty()
        .map { stringResource(aiccCounterpartyFieldRes(it.field)) to aiccCounterpartyValueText(it.value) }
    val relPairs = room.channels.map {
        aiccChannelLabel(it.channel) to aiccAddressLabelText(AiccRelatedContacts.channelAddressLabel(it))
    }
    // Channel pairs come before counterparty rows. The title falls back to room.clientName when
    // the counterparty name is null or blank, such as "  ".
    return aiccCopyBlock(cp?.name?.takeIf { it.isNotBlank() } ?: room.clientName, relPairs + prefix)
}
