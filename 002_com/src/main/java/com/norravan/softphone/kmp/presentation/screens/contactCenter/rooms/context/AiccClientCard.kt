package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_cp_title
import org.jetbrains.compose.resources.stringResource

private const val ACTIVITY_ICON_DP = 16
private const val FOLD_ICON_DP = 18

// Draws the About section of the client card, picking the content from
// the room load state.
@Composable
fun AiccAboutView(
    state: AiccContextState,
    actions: AiccContextActions,
    listState: LazyListState,
    servedByCentral: Boolean?,
    modifier: Modifier = Modifier,
) {
    // For Ready, a non-null state.viewRoom is shown in place of the loaded room value. Failed
    // shows an error note that offers a retry through actions.onRetryRoom.
    when (val r = state.room) {
        is AiccCtxLoad.Failed -> AiccStateNote(
            aiccFailureLine(aiccFailureText(r.failure)),
            modifier.padding(16.dp),
            isError = true,
            onRetry = actions.onRetryRoom,
        )
        // Idle and Loading share one placeholder, so the section title appears before any room
        // data arrives.
        AiccCtxLoad.Idle,
        AiccCtxLoad.Loading -> Column(
            modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AiccSectionTitle(stringResource(Res.string.aicc_context_cp_title))
            // A single skeleton line at 90% width stands in for the card body.
            AiccCard { AiccSkeletonLine(widthFraction = 0.9f) }
        }
        is AiccCtxLoad.Ready -> AiccAboutLoaded(
            room = state.viewRoom ?: r.value,
            state = state,
            actions = actions,
            listState = listState,
            servedByCentral = servedByCentral,
            modifier = modifier,
        )
    }
}
