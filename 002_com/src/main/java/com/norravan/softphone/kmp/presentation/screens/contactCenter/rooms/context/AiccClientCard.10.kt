package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.aicc.rooms.AiccCounterparty
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_copy_client
import torbeto.composeapp.generated.resources.aicc_context_cp_failed
import torbeto.composeapp.generated.resources.aicc_context_reidentify
import torbeto.composeapp.generated.resources.aicc_context_reidentify_failed
import org.jetbrains.compose.resources.stringResource

// Body of the counterparty section: the lookup state with the copy/re-identify
// actions, the counterparty field rows and the re-identify result notes.
@Composable
private fun ClientCard(
    found: AiccCounterparty?,
    state: AiccContextState,
    room: AiccRoom,
    copy: (String) -> Unit,
    copyText: String,
    canRetry: Boolean,
    actions: AiccContextActions,
    running: Boolean,
    load: AiccCtxLoad<AiccCounterpartyLookup>,
) {
    // The info column takes the remaining width; the actions sit to its right.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (load) {
                // Idle is treated like Loading, so the section never shows blank before the first
                // lookup.
                AiccCtxLoad.Idle, AiccCtxLoad.Loading ->
                    AiccGhosts(listOf(0.6f, 0.4f))
                is AiccCtxLoad.Failed -> AiccStateNote(
                    text = stringResource(
                        Res.string.aicc_context_cp_failed,
                        load.failure.aiccFailureText().aiccFailureLine(),
                    ),
                    error = true,
                    onAction = actions.onRetryCounterparty,
                )
                is AiccCtxLoad.Ready -> {
                    val lookup = load.value
                    if (found != null) {
                        SelectionContainer { ClientCard(found) }
                    } else {
                        // Without a match, explain why the lookup came back empty.
                        AiccRoomLib.counterpartyNote(lookup)?.let {
                            // A null note means there is nothing to explain, so nothing is drawn.
                            AiccMutedText(stringResource(it.aiccCounterpartyNoteRes()))
                        }
                    }
                }
            }
        }
        // Copy stays available in every load state, including loading and failure, because it
        // copies the caller-supplied copyText and not the rows shown here.
        AiccIconAction(
            icon = Icons.Rounded.ContentCopy,
            description = stringResource(Res.string.aicc_context_copy_client),
            onClick = { copy(copyText) },
        )

        // Re-identify is offered only when canRetry allows it. While a run is in progress the
        // button is disabled and shows as busy, so a second request cannot start.
        if (canRetry) {
            AiccIconAction(
                icon = Icons.Rounded.Refresh,
                description = stringResource(Res.string.aicc_context_reidentify),
                onClick = actions.onReidentify,
                enabled = !running,
                busy = running,
            )
        }
    }

    // The field rows sit below the action row rather than inside the info column, and appear only
    // when a counterparty was matched.
    found?.let { counterparty ->
        AiccRoomLib.counterpartyRows(counterparty).forEach { row ->
            AiccFieldRow(
                label = stringResource(row.field.aiccCounterpartyFieldRes()),
                value = aiccCounterpartyValueText(row.value),
            )
        }
    }

    // Re-identify outcomes are shown only for the room they were requested for.
    val result = state.reidentify
    // The room check keeps an outcome from another room hidden after the user switches rooms; Done
    // and Failed are checked separately, so at most one of them shows.
    if (result is AiccReidentifyState.Done && result.roomId == room.roomId) {
        AiccMutedText(aiccReidentifyText(result.verdict))
    }
    if (result is AiccReidentifyState.Failed && result.roomId == room.roomId) {
        AiccStateNote(
            text = stringResource(
                Res.string.aicc_context_reidentify_failed,
                result.failure.aiccFailureText().aiccFailureLine(),
            ),
            error = true,
        )
    }
}
