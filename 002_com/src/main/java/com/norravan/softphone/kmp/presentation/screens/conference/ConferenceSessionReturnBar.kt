/*
 * Renders a one-line banner that sends the user back to an ongoing conference, and decides when
 * that banner should appear. Both functions read the controller's nullable view model flow, then
 * that view model's state flow, and check its connection state. The banner shows only while a
 * session is connecting, connected or reconnecting and the conference screen is not visible.
 * Tapping the bar calls the caller's onRestore, while its hang-up button calls the controller's
 * leaveSession.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_active_call
import torbeto.composeapp.generated.resources.sa_cf_active_call_reconnecting
import torbeto.composeapp.generated.resources.sa_cf_leave
import torbeto.composeapp.generated.resources.sa_cf_return_to_call

import org.jetbrains.compose.resources.stringResource

/**
 * Banner shown whenever a conference session is in flight and the user is away from the
 * conference screen. Tapping it invokes [onRestore].
 */
@Composable
fun ConferenceSessionReturnBar(
    controller: ConferenceSessionUiController,
    onRestore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The visibility check comes first, so the bar renders nothing when no session is active or
    // the conference screen is already showing.
    if (!rememberConferenceReturnBarVisible(controller)) return

    val vmState by controller.viewModel.collectAsState()
    // A null view model also renders nothing, which keeps the state read below from running
    // without a session.
    val vm = vmState ?: return
    val state by vm.state.collectAsState()

    val colors = SuperAppTheme.colors
    // Only RECONNECTING changes the look. CONNECTING and CONNECTED both get the green dot and the
    // normal label.
    val isReconnecting = state.connectionState == ConferenceConnectionState.RECONNECTING
    // With no room, an empty name is passed into the label's format argument instead of null.
    val roomName = state.room?.effectiveDisplayName.orEmpty()

    // The clickable comes before the padding, so the padded edges are also part of the tap target
    // that triggers onRestore.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .heightIn(min = BAR_MIN_HEIGHT_DP.dp)
                .background(colors.buttonPrimaryContainer)
                .clickable(
                    role = Role.Button,
                    onClickLabel = stringResource(Res.string.sa_cf_return_to_call),
                    onClick = onRestore,
                ).padding(horizontal = 16.dp, vertical = BAR_VERTICAL_PADDING_DP.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The status dot is clipped before it is filled, so the 8 dp square is drawn as a circle.
        Box(
            modifier =
                Modifier
                    .size(BAR_DOT_DP.dp)
                    .clip(CircleShape)
                    .background(
                        if (isReconnecting) {
                            // While reconnecting, the dot uses the bar's content color at half
                            // opacity instead of the success color.
                            colors.buttonPrimaryContent.copy(alpha = RECONNECTING_DOT_ALPHA)
                        } else {
                            colors.success
                        },
                    ),
        )
        // Both string resources take the room name as their single format argument.
        val labelRes =
            if (isReconnecting) {
                Res.string.sa_cf_active_call_reconnecting
            } else {
                Res.string.sa_cf_active_call
            }
        // A weight of 1 lets the label take all the space left by the dot and the button, so the
        // button stays at the end. Long names are cut to one line with an ellipsis.
        Text(
            text = stringResource(labelRes, roomName),
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            color = colors.buttonPrimaryContent,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = TextStyle(fontSize = BAR_TEXT_SP.sp, fontWeight = FontWeight.Medium),
        )
        // Lets the compact hang-up button keep its own size instead of the minimum touch target.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
            // The 28 dp button ends the session through the controller, which is separate from the
            // bar's restore action.
            CallActionButton(
                icon = SoftphoneIcons.CallEnd,
                label = null,
                contentDescription = stringResource(Res.string.sa_cf_leave),
                style = CallActionButtonStyle.DECLINE,
                onClick = controller::leaveSession,
                modifier = Modifier.padding(start = 8.dp),
                size = HANG_UP_DP.dp,
                containerColor = colors.accentErrorPrimaryBackground,
            )
        }
    }
}

/** True while a conference session is in progress and the conference screen is not shown. */
@Composable
fun rememberConferenceReturnBarVisible(controller: ConferenceSessionUiController): Boolean {
    // The controller's screen-visibility flow is collected with the view model, so a change to
    // either one recomposes the check.
    val vmState by controller.viewModel.collectAsState()
    val screenVisible by controller.isScreenVisible.collectAsState()
    // No view model means no session, so the bar stays hidden.
    val vm = vmState ?: return false
    val state by vm.state.collectAsState()
    // Any connection state other than these three, such as an ended or idle one, counts as not in
    // session.
    val inSession =
        state.connectionState == ConferenceConnectionState.CONNECTED ||
            state.connectionState == ConferenceConnectionState.CONNECTING ||
            state.connectionState == ConferenceConnectionState.RECONNECTING
    return inSession && !screenVisible
}

/**
 * These sizes are plain numbers and only become dp or sp where they are used.
 */
private const val BAR_MIN_HEIGHT_DP = 44
private const val BAR_DOT_DP = 8
private const val BAR_TEXT_SP = 14
private const val RECONNECTING_DOT_ALPHA = 0.5f
private const val HANG_UP_DP = 28
private const val BAR_VERTICAL_PADDING_DP = 8
