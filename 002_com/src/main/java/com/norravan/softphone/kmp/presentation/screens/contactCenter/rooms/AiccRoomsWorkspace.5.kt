package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.flow.StateFlow
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_cc_expand_context
import torbeto.composeapp.generated.resources.aicc_rooms_chat_back
import org.jetbrains.compose.resources.stringResource

/**
 * Compact layout: a single full-screen pane — the room list when nothing is selected,
 * otherwise the chat below a header row. The AI-context panel opens full screen.
 */
@Composable
private fun CompactRooms(
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    openRoom: StateFlow<AiccOpenRoom>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
) {
    val selection = state.selection
    if (selection == null) {
        AiccRoomListPane(
            state, view, cards, actions, searchFocus, listFocus,
            modifier = Modifier.onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown && ev.key == Key.F5) {
                    onRefresh()
                    true
                } else false
            },
        )
        return
    }
    // Keyed by room, so switching rooms starts with the panel closed.
    var contextOpen by remember(selection.roomId) { mutableStateOf(false) }
    val storiesAsk = rememberAiccStoriesAskId(selection.roomId)
    // Reruns only when the id changes. A null id leaves the panel as it is and never closes it.
    LaunchedEffect(storiesAsk) { if (storiesAsk != null) contextOpen = true }
    // Seeded with the current relatedAsk so that entering a room does not open the panel for a
    // request made earlier. The key resets it per room.
    var relatedSeen by remember(selection.roomId) { mutableIntStateOf(selection.relatedAsk) }
    LaunchedEffect(selection.relatedAsk) {
        // Only a rise in the counter opens the panel. An equal or lower value is ignored, so
        // recomposing with the same value does nothing.
        if (selection.relatedAsk > relatedSeen) {
            relatedSeen = selection.relatedAsk
            contextOpen = true
        }
    }
    if (contextOpen) {
        // Collected only while the panel is shown. The card passed in is resolved for this room's
        // id.
        val open by openRoom.collectAsState()
        AiccContextScreen(
            selection = selection,
            onClose = { contextOpen = false },
            modifier = Modifier.fillMaxSize(),
            card = aiccSharedCardOf(open, selection.roomId),
        )
        // The header and chat are skipped while the panel is open, so the chat pane leaves
        // composition until the panel closes.
        return
    }
    val back = stringResource(Res.string.aicc_rooms_chat_back)
    val contextTip = stringResource(Res.string.aicc_cc_expand_context)
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            HeaderIconButton(icon = BackofficeIcons.arrowBack, contentDescription = back, onClick = onBack)
            Text(
                back,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
            BackofficeTooltip(contextTip) {
                HeaderIconButton(
                    icon = BackofficeIcons.info,
                    contentDescription = contextTip,
                    onClick = { contextOpen = true },
                )
            }
        }
        // Keyed by room so each room gets its own chat pane state.
        key(selection.roomId) { SharedCardChatPane(selection, openRoom, Modifier.weight(1f).fillMaxWidth()) }
    }
}
