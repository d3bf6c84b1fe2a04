package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.email.AiccConnectorCaptions
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadOrigin
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_session_bind
import torbeto.composeapp.generated.resources.aicc_unidentified_create
import org.jetbrains.compose.resources.stringResource

@Composable
fun AiccSessionConnectorCaption(
    thread: AiccRoomThread,
    connectors: List<AiccConnectorBrief>?,
) {
    // Nothing is shown when the thread's connector has no caption.
    val caption = AiccConnectorCaptions.of(connectors, thread.email?.connectorId) ?: return
    BackofficeTooltip(AiccConnectorCaptions.title(caption)) {
        // The chip background is the caption colour at 18% alpha, and the label uses the same
        // colour fully opaque, so tint and text always match.
        Box(
            modifier = Modifier
                .background(Color(caption.colorHex).copy(alpha = 0.18f), RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
        ) {
            BoText(text = caption.label, style = BackofficeTextStyle.Caption, color = Color(caption.colorHex))
        }
    }
}

/** Rebind button; hidden for KC1 threads, threads without an interaction and participants that can't be bound. */
@Composable
fun AiccSessionBindButton(thread: AiccRoomThread, host: AiccSessionHost) {
    // A host without a rebind callback never shows the button, whatever the thread; the callback
    // gets the thread it was rendered for.
    val rebind = host.onRebind ?: return
    // KC1-origin threads and threads with an empty interaction id are never rebindable.
    if (thread.origin == AiccThreadOrigin.KC1 || thread.interactionId.isEmpty()) return
    if (!AiccUnidentified.canBind(thread.participantKey)) return
    AiccChatIconButton(
        icon = Icons.Rounded.Link,
        label = stringResource(Res.string.aicc_chat_session_bind),
        onClick = { rebind(thread) },
    )
}

/** Create-contragent button; shown only when a contragent can be created for the thread in the host's room. */
@Composable
fun AiccSessionCreateButton(thread: AiccRoomThread, host: AiccSessionHost) {
    // Without a create callback the button is hidden before eligibility is checked.
    val create = host.onCreateContragent ?: return
    // Eligibility depends on the host's room as well as the thread, so the same thread can show
    // the button in one room and not another.
    if (!aiccCanCreateContragent(thread, host.room)) return
    AiccChatIconButton(
        icon = Icons.Rounded.PersonAdd,
        label = stringResource(Res.string.aicc_unidentified_create),
        onClick = { create(thread) },
    )
}
