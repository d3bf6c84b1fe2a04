/*
 * Shows a modal bottom sheet with one user's avatar, name, optional raw id and presence line, all
 * read from the view model's shared state. On entry it asks the view model to observe that user's
 * presence, so later updates to presenceByUser recompose the sheet. The name is set at once from
 * backoffice data, a fallback or the unknown label, then replaced by the view model's suspending
 * lookup.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_subtitle_offline
import torbeto.composeapp.generated.resources.matrix_subtitle_online
import torbeto.composeapp.generated.resources.matrix_unknown_sender
import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MatrixUserProfileSheet(
    userId: String,
    viewModel: MatrixVM,
    onDismiss: () -> Unit,
) {
    // Skipping the partial state opens the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val state by viewModel.state.collectAsState()

    // Keyed on userId, so the presence request is sent again only when the shown user changes, not
    // on every recomposition.
    LaunchedEffect(userId) {
        viewModel.obtainEvent(MatrixVMEvent.ObservePresence(userId))
    }

    // Searches members of every room; if the user is in several rooms the first match wins, and
    // null means no room lists them.
    val member = state.membersByRoom.values.flatten().firstOrNull { it.userId == userId }
    val unknown = stringResource(Res.string.matrix_unknown_sender)
    // The second candidate is the localpart, e.g. "@alice:host" gives "alice"; an id without "@"
    // or ":" passes through whole.
    val nameCandidates = listOf(member?.displayName, userId.substringAfter("@").substringBefore(":"))
    // These keys rebuild the initial value when the user, member name or backoffice map changes,
    // so an old name is not kept.
    var name by remember(userId, member?.displayName, unknown, state.backofficePeopleByMxid) {
        mutableStateOf(viewModel.backofficeNameNow(userId, nameCandidates) ?: backofficeFallbackName(userId) ?: unknown)
    }
    // Uses the same keys as the initial value, so each change gets a fresh lookup that overwrites
    // the quick guess.
    LaunchedEffect(userId, member?.displayName, unknown, state.backofficePeopleByMxid) {
        name = viewModel.matrixUserDisplayName(userId, nameCandidates, unknown)
    }

    // A user with no presence entry yet counts as UNKNOWN.
    val presence = state.presenceByUser[userId] ?: MatrixPresence.UNKNOWN
    val avatarBytes = rememberMatrixUserAvatar(viewModel, userId)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Theme.colors.primaryBackgroundColor,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            MatrixAvatar(name = name, seedId = userId, size = 88.dp, presence = presence, imageBytes = avatarBytes)
            Text(
                text = name,
                color = Theme.colors.primaryTextColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The raw id is shown only when no backoffice record exists for it.
            if (!state.backofficePeopleByMxid.containsKey(userId)) {
                Text(userId, color = Theme.colors.secondaryTextColor, fontSize = 13.sp)
            }
            // Every state but ONLINE, including UNKNOWN, shows the offline text and colour.
            Text(
                text = if (presence == MatrixPresence.ONLINE) stringResource(Res.string.matrix_subtitle_online) else stringResource(Res.string.matrix_subtitle_offline),
                color = if (presence == MatrixPresence.ONLINE) Theme.colors.successAccentColor else Theme.colors.secondaryTextColor,
                fontSize = 12.sp,
            )
        }
    }
}
