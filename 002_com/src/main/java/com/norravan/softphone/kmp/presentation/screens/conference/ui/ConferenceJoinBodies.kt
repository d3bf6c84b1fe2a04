package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_retry
import torbeto.composeapp.generated.resources.cancel
import torbeto.composeapp.generated.resources.sa_cf_joining

/** Detail pane while a join is in flight: the room's name, a spinner and a way to give up. */
@Composable
internal fun ConferenceJoiningBody(
    roomName: String,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(stringResource(Res.string.sa_cf_joining), style = MaterialTheme.typography.bodyMedium)
        if (roomName.isNotEmpty()) {
            Text(roomName, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        }
        SecondaryButton(text = stringResource(Res.string.cancel), onClick = onCancel)
    }
}

/** Detail pane after a failed join: the reason, a retry and a way back to the list. */
@Composable
internal fun ConferenceJoinFailedBody(
    message: String,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        PrimaryButton(text = stringResource(Res.string.bo_cat_retry), onClick = onRetry)
        SecondaryButton(text = stringResource(Res.string.cancel), onClick = onBack)
    }
}

/** The key a room is joined and listed by: its id, or its name when the id is blank. */
fun conferenceRoomKey(room: ConferenceRoom): String? =
    room.id.ifBlank { room.name }.takeIf { it.isNotBlank() }
